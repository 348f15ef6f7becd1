/*
 * Lets the user choose how a set of selected clips sounds before export. In original mode the
 * clips keep their own audio and play as one ExoPlayer playlist, cut to a window chosen on a range
 * bar over a frame strip. In sync mode a chosen sound plays in a second player, and each clip's
 * sync window is sized from that sound's length. clipList is the working list, originalClipList is
 * the copy edited on the adjust tab, and finalClipList is the export copy. Finishing trims the
 * export copy to the window, re-encodes rotated clips one by one, re-encodes the sound in sync
 * mode, merges everything with Transcoder and opens the preview.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import com.facebook.drawee.backends.pipeline.Fresco;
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
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectedMediaAdapter;
import adapter.SyncSoundAdapter;
import adapter.TrendingSoundAdapter;

import app.analytics.GalleryUploadEvents;

import com.google.android.exoplayer2.util.Util;

import app.callback.ItemActionCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.database.DBManager;
import app.download.DownloadManager;
import app.events.MediaEventListener;

import adapter.FrameAdapter;

import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerFromAdjustSoundActivity;
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerDynamicActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import app.media.VideoProject;

import music.util.RecommendedMusicListener;

import app.camera.CardPathHelper;

import listeners.SelectedItemListener;

import frames.FrameCallback;
import frames.FrameExtractor;
import frames.FrameRequest;
import frames.MainHandler;
import in.weldalix.vi_tok.videoedit.trimmer.utils.RangeSeekBar;

import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;
import app.util.StorageUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class SoundSyncAndOriginalSoundActivity extends AppCompatActivity implements RecommendedMusicListener,
        View.OnClickListener, Player.EventListener, SelectedItemListener, MediaEventListener {

    private static final String TAG = "SoundSyncAndOriginalSoundActivity";

    /**
     * Time of the last back press that isWithinDebounce recorded. While a transcode runs, the
     * first back press only records this time and shows a toast. A second press within
     * debounceIntervalMs cancels the task.
     */
    public long lastClickTime;
    public int debounceIntervalMs = 2000; // 2 seconds
    private ConstraintLayout defaultTabLayout;
    /**
     * Sum of every clip's trim length in milliseconds. onCreate and onClipRemoved compute it.
     * rebuildTimeline uses it to size the frame strip and the ms-per-pixel scale, and
     * loadFramesForClip uses it to share frames between clips.
     */
    private long totalDuration;
    /**
     * The sound currently in use. While a download is pending its path is the empty string, and
     * onEvent fills the path in later. finishWithSingleClip sets it to null after opening the
     * preview.
     */
    private AudioVideoModel audioModel;
    private boolean isResumed;
    private Prefs prefs;
    /**
     * The working clip list. initViews starts it as an empty list, and onCreate then replaces it
     * with the intent's "selected_files" list. Playback, the frame strip and the original-sound
     * list all read it through getClipList.
     */
    private List clipList;
    /**
     * Export copy of the clips. The finish button fills it with cloneClips, so trimming it for
     * export leaves clipList as it was. onMergedVideoReady may collapse it to a single merged
     * clip.
     */
    private ArrayList finalClipList;
    private TextView originalOptionText;
    private ConstraintLayout originalParentLayout;
    private RecyclerView originalSoundRecycler;
    private TextView syncOptionText;
    private TextView adjustClipText;
    private ConstraintLayout syncParentLayout;
    private RecyclerView syncSoundRecycler;
    private RecyclerView syncAdjustRecycler;
    private ConstraintLayout syncAdjustParentLayout;
    private PlayerView playerView;
    private ImageView playPauseIcon;
    private LottieAnimationView placeholderAnimation;
    /**
     * Bounds of the selected window in milliseconds on the combined timeline, where clips are laid
     * end to end by trim length. Both bounds already include scrollOffset, so they are absolute
     * positions and not relative to the visible part of the strip.
     */
    private long leftProgressPos, rightProgressPos;
    private LottieAnimationView loadingAnimation;
    /**
     * Mirrors the player's playWhenReady flag as onPlayWhenReadyChanged last reported it.
     */
    private boolean isPlayWhenReady;
    private RelativeLayout screenLayout;
    private LinearLayout closePreviewButton;
    /**
     * True on the sync and adjust tabs, false on the original-sound tab. It decides which windows
     * the playlist uses (sync versus trim), whether the sound player runs and whether progress
     * polling happens.
     */
    private boolean isSyncMode;
    private TextView finishButton;
    private TextView popupText;
    private ConstraintLayout loaderView;
    private String pickSoundTitle;
    private String audioId;
    private ProgressBar creationProgress;
    private CrystalSeekbar timeSeekBar;
    private TextView selectedTimeText;
    /**
     * Created lazily by startProgressUpdates. Only progressUpdater is posted to it, so
     * removeCallbacks in stopProgressUpdates ends the polling loop.
     */
    private Handler progressHandler;

    private RangeSeekBar rangeSeekBar;
    /**
     * Milliseconds that the frame strip's horizontal scroll stands for. The range bar reports
     * values relative to the visible strip, and adding this offset turns them into positions on
     * the combined timeline.
     */
    private long scrollOffset;
    private boolean isScrolling;
    private long lastLeftPos;
    private long lastRightPos;
    /**
     * Clip-local offset waiting to be applied when the player reports STATE_READY.
     */
    private long pendingSeekPos; // note if don't seek then this will be 0;
    /**
     * Running total of the frames already requested by loadFramesForClip during one refresh. The
     * last clip uses it to take whatever remains, so the total always matches segmentCount.
     */
    private int frameCountProgress;
    /**
     * Number of frames in the strip. rebuildTimeline sets it to 10 when the total fits in
     * maxVideoMillis and scales it up in proportion when the total is longer.
     */
    private int segmentCount;
    /**
     * DBManager instance that provides the map of downloaded sounds keyed by id. onPause2 also
     * saves each finished download into it.
     */
    private DBManager soundDownloader;

    private RecyclerView videoFramesRecycler;
    private FrameRequest timelineDecoration;
    private LinearLayout seekBarContainer;

    /**
     * Future of whichever Transcoder job started last. onBackPressed and onPause check isDone
     * before cancelling it, and the accessor below hands it to the rotation listener.
     */
    private Future transcodeTask;
    private DownloadManager downloadHelper;
    private int downloadTaskId;
    /**
     * Set once a sound file has been applied. onMusicLoaded uses it to choose between
     * auto-selecting the first recommended sound and re-adding the local sound at the head of the
     * list.
     */
    private boolean hasAudioLoaded;
    /**
     * Set by initSoundLists so that the onResume right after onCreate does not rebuild the player
     * that initSoundLists has just prepared. onResume clears it again.
     */
    private boolean isSkipNextResume;

    /**
     * The merge and sound paths keep their Transcoder strategies in these fields. The names are
     * swapped relative to use: the "video" fields hold DefaultAudioStrategy or pass-through
     * objects handed to setAudioTrackStrategy, and the "audio" fields hold DefaultVideoStrategy
     * objects handed to setVideoTrackStrategy.
     */
    private TrackStrategy videoTranscodeOptions;
    private TrackStrategy audioTranscodeOptions;
    private TrackStrategy videoEncoderOptions;
    private TrackStrategy audioEncoderOptions;

    /**
     * Plays the clip playlist in both modes. In sync mode updateCurrentClip mutes it and the sound
     * comes from originalPlayer, which is built only in playAudio.
     */
    private SimpleExoPlayer syncPlayer;
    private SimpleExoPlayer originalPlayer;
    /**
     * Start of the clip being examined on the combined timeline. The range and seek loops set it
     * as they walk the list, then subtract it from window edges to get clip-local bounds.
     */
    private long segmentStartTime;
    private int currentSyncIndex;

    private FrameAdapter frameAdapter;
    private SyncSoundAdapter syncAdapter;
    /**
     * Working copy for the adjust tab. switchTab("a") refills it from clipList, drags and removals
     * on that tab change only this copy, and applyAdjustChanges copies it back into clipList.
     */
    private ArrayList originalClipList;
    /**
     * True after any edit on the adjust tab that has not yet been copied into clipList. It makes
     * closing or backing out ask whether to save.
     */
    private boolean hasPendingChanges;

    private SelectedMediaAdapter originalSoundAdapter;
    /**
     * pixelScaleFactor is milliseconds per pixel of the strip, used to turn scroll distance into
     * scrollOffset. timeScaleFactor is the inverse, pixels per millisecond of the selected window.
     */
    private float pixelScaleFactor;
    private float timeScaleFactor;
    private boolean isTranscodeRunning;
    private boolean isSuggestedAudio;
    private TrendingSoundAdapter syncSoundAdapter;
    /**
     * -2 marks "not yet captured". preparePlayer stores the first player's default volume here
     * once, and original mode restores that volume after sync mode has muted the player.
     */
    private float originalVolume = -2.0F;
    private String hashTagDetails;
    private String audioType;
    private boolean isLoadingSounds;
    /**
     * Set while a merge is running. mergeVideoChunkWithAudio reads it as the sign that a merge
     * already produced the single clip in finalClipList.
     */
    private boolean isTranscoding;
    /**
     * Allows one retry after the first encoder failure. Nothing in this class clears it again, so
     * any later failure goes straight to the error toast.
     */
    private boolean isRetryPending;
    private boolean isDragging;
    /**
     * currentScrollX is the strip offset at the last scroll that counted. scrollThreshold is never
     * assigned here, so it stays 0 and no offset change is small enough to be ignored.
     */
    private int currentScrollX;
    private int scrollThreshold;

    /**
     * Turns range-bar thumb moves into an absolute window by adding scrollOffset. Example:
     * scrollOffset 4000 and thumbs at 1000 and 9000 give a window of 5000 to 13000. The playlist
     * is rebuilt only on ACTION_UP, so a drag does not reload the player on every move.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onPointerMoved(float positionX, boolean isLeft) {
        }

        @Override
        public void onRangeChanged(RangeSeekBar seekBar, long leftValue, long rightValue, int action, boolean isLeft,
                                   RangeSeekBar.Thumb thumb) {
            try {
                Logger.d(TAG, "-----minValue----->>>>>>" + leftValue);
                Logger.d(TAG, "-----maxValue----->>>>>>" + rightValue);

                // The offset is added before the switch below, so ACTION_UP rebuilds the playlist
                // with absolute bounds.
                leftProgressPos = leftValue + scrollOffset;
                rightProgressPos = rightValue + scrollOffset;
                Logger.d(TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                Logger.d(TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isDragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        updatePlaylistRange(leftProgressPos, rightProgressPos);
                        break;
                    default:
                        break;
                }
                // Runs for every action, so the time labels on the bar follow the thumb during the
                // drag itself.
                rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                updateSelectedTimeText();

            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    };

    /**
     * Keeps the window in step with the frame strip. While it scrolls, the window moves along with
     * the offset and playback pauses. When the strip comes to rest, the playlist is rebuilt for
     * the new window.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                Logger.d(TAG, "newState = " + newState);
                // The range is applied only once scrolling settles, so a fling does not rebuild
                // the playlist many times.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Past maxVideoMillis the time seek bar's range has to follow the scrolled
                    // window.
                    if (rightProgressPos > AppConstants.maxVideoMillis) {
                        updateTimeSeekBar();
                    }
                    updatePlaylistRange(leftProgressPos, rightProgressPos);
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                isDragging = false;
                int offset = getTimelineScrollX();
                // With scrollThreshold at 0 this early exit never fires, so every scroll event is
                // processed.
                if (Math.abs(currentScrollX - offset) < scrollThreshold) {
                    isScrolling = false;
                    return;
                }

                isScrolling = true;

                int frameWidth = FrameExtractor.recyclerPadding;
                // getTimelineScrollX returns minus the padding when the strip is at its start or
                // no item view can be found, and that position means no offset.
                if (offset == -frameWidth) {
                    scrollOffset = 0L;
                } else {
                    isDragging = true;
                    // Padding plus offset is how far the strip has scrolled past its start.
                    // Example: padding 100, offset 400 and 10 ms per pixel give a scrollOffset of
                    // 5000.
                    scrollOffset = (long) (pixelScaleFactor * (frameWidth + offset));
                    leftProgressPos = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                    rightProgressPos = rangeSeekBar.getSelectedMaxValue() + scrollOffset;

                    Logger.d(TAG, "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                    Logger.d(TAG, "onScrolled >>>> mRightProgressPos = " + rightProgressPos);

                    // Playback pauses while the window moves. The idle-state handler then rebuilds
                    // the playlist for the new window.
                    if (playerView.getPlayer().isPlaying()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        stopProgressUpdates();
                    }
                    rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                    rangeSeekBar.invalidate();
                    updateSelectedTimeText();
                    updateTimeSeekBar();
                }

                currentScrollX = offset;

            } catch (Exception e) {
                Logger.e(TAG, e);
            }

        }
    };

    /*RecyclerView Adapter Touch Callback*/
    ItemTouchHelper.Callback syncTouchCallback = new ItemTouchHelper.Callback() {

        // Drag-to-reorder for the adjust tab. Only originalClipList is reordered, and clipList
        // stays as it was until the changes are saved.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Logger.i(TAG, "onSwiped");
        }

        // Called once the drag ends. The adapter's order becomes the pending adjust list, and the
        // player is rebuilt on it so the preview shows the new order.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            try {
                hasPendingChanges = true;
                originalClipList = (ArrayList) syncAdapter.getItems();
                updateSyncAdjustList(originalClipList);
                preparePlayer(originalClipList);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }

        // Pauses both players as soon as a drag may start, so replacing the playlist later does
        // not happen under running playback.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                if (playerView.getPlayer().isPlaying()) {
                    pausePlayback();
                    pauseAudio();
                }

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
            // drag flags 2, swipe flags 48
            return ItemTouchHelper.Callback.makeMovementFlags(2, 48);
        }

        // Items whose view type is 1 can neither move nor be a drop target. The swap happens in
        // originalClipList before the adapter is told, then the list is read back from the
        // adapter.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            try {
                if (syncAdapter != null) {
                    if (syncAdapter.getItemViewType(viewHolder.getAdapterPosition()) != 1 && syncAdapter.getItemViewType(target.getAdapterPosition()) != 1) {
                        Collections.swap(originalClipList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        syncAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        originalClipList = (ArrayList) syncAdapter.getItems();
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }
    };
    /**
     * Drag-to-reorder on the original-sound tab. Unlike the adjust tab, it reorders clipList
     * directly, so the new order takes effect at once.
     */
    ItemTouchHelper.Callback originalTouchCallback = new ItemTouchHelper.Callback() {

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Logger.i(TAG, "onSwiped");
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // After the drop, both lists show the new clipList order, and the player and frame
            // strip are rebuilt so the timeline matches it.
            super.clearView(recyclerView, viewHolder);
            try {
                updateSyncAdjustList(getClipList());
                updateOriginalSoundList();
                refreshPlayerAndFrames();
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                if (playerView.getPlayer().isPlaying()) {
                    pausePlayback();
                    pauseAudio();
                    stopProgressUpdates();
                }

            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
            // drag flags 2, swipe flags 48
            return ItemTouchHelper.Callback.makeMovementFlags(2, 48);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            try {
                if (originalSoundAdapter != null) {
                    if (originalSoundAdapter.getItemViewType(viewHolder.getAdapterPosition()) != 1 && originalSoundAdapter.getItemViewType(target.getAdapterPosition()) != 1) {
                        // Swaps inside clipList itself. The adapter's list is then taken as
                        // clipList so that both agree.
                        Collections.swap(getClipList(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        originalSoundAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        clipList = originalSoundAdapter.getItems();
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }
    };
    /**
     * One polling step. updateProgress posts this runnable again after 50 ms while playback stays
     * inside the window.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                updateProgress();
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    };

    /**
     * Rebuilds every playlist item so that together they play only the window [left, right] of the
     * combined timeline. Clips wholly outside the window get a 0..0 window, which onMediaItemTransition passes over.
     * The bounds handed to replaceMediaItem are clip-local: the window edge minus
     * segmentStartTime. Example: two clips trimmed 0..5000 and a window of 3000..7000. Clip 0
     * spans 0..5000 and takes "Switch 7", playing 3000..5000. Clip 1 spans 5000..10000, ends past
     * the window and takes "Switch 4", playing 0..2000. Playback then starts at clip 0, the first
     * clip that kept a window.
     */
    private synchronized void updatePlaylistRange(long left, long right) {
        try {
            // Any seek offset still waiting would belong to the old playlist, so it is dropped
            // before the items are rebuilt.
            pendingSeekPos = 0L;
            stopProgressUpdates();
            long pos = 0L;
            int playingIndex = -1;
            for (int i = 0; i < getClipList().size(); i++) {
                VideoProject video = (VideoProject) getClipList().get(i);
                // segmentStartTime is where clip i begins on the combined timeline, and pos is
                // where it ends.
                segmentStartTime = pos;
                pos += video.getTrimEnd() - video.getTrimStart();
                String message;
                // Switch 1: the whole clip lies before the window, so it gets an empty 0..0 item.
                if (left > pos) {
                    replaceMediaItem(i, video, 0L, 0L);
                    message = "Switch 1";
                } else if (segmentStartTime >= right) {
                    segmentStartTime = 0L;
                    replaceMediaItem(i, video, 0L, 0L);
                    message = "Switch 2";
                } else if (segmentStartTime + video.getTrimStart() < left && pos > right) {
                    replaceMediaItem(i, video, left - segmentStartTime, right - segmentStartTime);
                    if (playingIndex == -1) {
                        playingIndex = i;
                    }
                    message = "Switch 3";
                } else if (pos > right) {
                    if (playingIndex == -1) {
                        playingIndex = i;
                    }
                    // Switch 5 covers a clip that starts before the left edge, or a right edge at
                    // or before the clip start. It uses both clip-local edges and skips the log
                    // line below.
                    if (right - segmentStartTime <= 0L || segmentStartTime < left) {
                        Logger.i(TAG, "Switch 5");
                        replaceMediaItem(i, video, left - segmentStartTime, right - segmentStartTime);
                        continue;
                    }
                    // Switch 4: the clip starts inside the window but runs past it, so it plays
                    // from its own trim start up to the right edge.
                    replaceMediaItem(i, video, video.getTrimStart(), right - segmentStartTime);
                    message = "Switch 4";
                } else if (segmentStartTime + video.getTrimStart() < left) {
                    if (playingIndex == -1) {
                        playingIndex = i;
                    }
                    // Switch 6 and Switch 7: the left edge falls inside the clip. The item ends at
                    // the right edge if the clip reaches it, and at the clip's trim end if it does
                    // not.
                    if (segmentStartTime + video.getTrimEnd() >= right) {
                        replaceMediaItem(i, video, left - segmentStartTime, right - segmentStartTime);
                        message = "Switch 6";
                    } else {
                        replaceMediaItem(i, video, left - segmentStartTime, video.getTrimEnd());
                        message = "Switch 7";
                    }
                } else if (video.getTrimEnd() - video.getTrimStart() > 0L && video.getTrimEnd() != 0L) {
                    if (playingIndex == -1) {
                        playingIndex = i;
                    }
                    replaceMediaItem(i, video, video.getTrimStart(), video.getTrimEnd());
                    message = "Switch 9";
                } else {
                    replaceMediaItem(i, video, 0L, 0L);
                    message = "Switch 8";
                }
                Logger.i(TAG, message);
            }
            // No clip kept a window, so playback restarts from the first item.
            if (playingIndex == -1) {
                playFromClip(0);
            } else {
                playFromClip(playingIndex);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * progress runs from 0 to 1 and is shown as a whole percent. Example: 0.42 gives 42. The
     * loading animation starts only on the first report, when the percent is 0.
     */
    private void showTranscodeProgress(double progress) {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
                creationProgress.setVisibility(View.VISIBLE);
                int percent = (int) (progress * 100.0);
                creationProgress.setProgress(percent);
                popupText.setText(R.string.preview_msg);
                popupText.setVisibility(View.VISIBLE);
                if (percent == 0) {
                    AppUtils2.setLoadingAnimation(true, loadingAnimation);
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Runs for the first clip and on each playlist transition. The view takes the clip's rotation.
     * In sync mode the clip audio is muted, and the sound is restarted only when item 0 begins, so
     * each loop of the playlist lines up with the start of the sound.
     */
    private void updateCurrentClip(int currentIndex, List videos) {
        try {
            if (playerView != null) {
                playerView.setRotation(((VideoProject) videos.get(currentIndex)).getRotation());
            }
            if (isSyncMode) {
                syncPlayer.setVolume(0.0F);
                if (audioModel != null && currentIndex == 0) {
                    // playAudio builds a new sound player each time it is called, so the sound
                    // restarts from 0.
                    playAudio(audioModel);
                }
                if (syncAdapter != null) {
                    syncAdapter.selectPosition(currentIndex);
                }
            } else {
                // Restores the volume that preparePlayer captured, which undoes the mute that sync
                // mode applied.
                syncPlayer.setVolume(originalVolume);
                if (originalSoundAdapter != null) {
                    originalSoundAdapter.setSelectedPosition(currentIndex);
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Puts a sound chosen from the device at the head of the suggestion list and applies it. An
     * entry with the same id is removed first, so the sound does not show twice. Nothing happens
     * unless the model's file exists.
     */
    private void selectLocalSound(AudioVideoModel audioModel) {
        try {
            if (audioModel != null && !TextUtils.isEmpty(audioModel.getAudioPath()) && new File(audioModel.getAudioPath()).exists()) {
                int removePos = 0;
                try {
                    for (; removePos < syncSoundAdapter.getItems().size(); removePos++) {
                        RecommendedMusicResponse.DataBean.SoundListBean soundListBean =
                                syncSoundAdapter.getItems().get(removePos);
                        if (soundListBean.getId().equals(audioModel.getStringAudioId())) {
                            syncSoundAdapter.getItems().remove(removePos);
                            syncSoundAdapter.notifyItemRemoved(removePos);
                            // Positions after the removed row shift up by one, so their bindings
                            // are refreshed.
                            syncSoundAdapter.notifyItemRangeChanged(removePos, syncSoundAdapter.getItems().size());
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

                try {
                    isSuggestedAudio = false;
                    // Marks the source for the preview screen, and openPreview forwards it there.
                    audioType = "systemAudio";
                    RecommendedMusicResponse.DataBean.SoundListBean soundListBean = new RecommendedMusicResponse.DataBean.SoundListBean();
                    soundListBean.setSelected(true);
                    soundListBean.setArtistName(audioModel.getAudioArtist());
                    soundListBean.setSoundName(audioModel.getAudioTitle());
                    soundListBean.setId(audioModel.getStringAudioId());
                    soundListBean.setSourceURL(audioModel.getAudioPath());
                    soundListBean.setThumbnailImage(audioModel.getThumbnailId());
                    soundListBean.setOriginalPath(audioModel.getOriginalAudioPath());
                    soundListBean.setMinCoordinate(audioModel.getMinCoordinate());
                    soundListBean.setMaxCoordinate(audioModel.getMaxCoordinate());
                    soundListBean.setStartPos(audioModel.getStartPos());
                    soundListBean.setEndPos(audioModel.getEndPos());
                    soundListBean.setLocal(true);
                    if (syncSoundAdapter != null) {
                        // Clears the other rows' selection so only the new head entry shows as
                        // selected.
                        syncSoundAdapter.clearSelection();
                    }
                    syncSoundAdapter.prependItem(soundListBean);
                    // Recomputes every clip's sync window from the new sound before the player and
                    // adjust list are rebuilt.
                    syncClipsWithAudio(getClipList());
                    preparePlayer(getClipList());
                    updateSyncAdjustList(getClipList());

                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Replaces the playlist item at index in place. The id is the decimal index, which onMediaItemTransition and
     * updateProgress parse back with Integer.parseInt, so ids must stay numeric and match list
     * positions.
     */
    private synchronized void replaceMediaItem(int index, VideoProject video, long updateStartPos, long updateEndPos) {
        try {
            MediaItem item = new MediaItem.Builder().setUri(video.getVideoPath()).setClipStartPositionMs(updateStartPos).setClipEndPositionMs(updateEndPos).setMediaId("" + index).build();
            // Removing first and then adding at the same index keeps every other item's position.
            // This preserves the rule that the id equals the index.
            syncPlayer.removeMediaItem(index);
            syncPlayer.addMediaItem(index, item);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Opens the sound picker with request 3. onActivityResult sends an OK result to onSoundPicked.
     */
    private void openPickSound() {
        try {
            Intent intent = new Intent(this, PickSoundActivity.class);
            intent.putExtra("pick_sound_source_screen", "SoundSyncAndOriginalSoundActivity");
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Sets each clip's sync end. An image item keeps its duration when the image budget covers all
     * image time, and otherwise gets an equal slice. A video gets its share of the video budget in
     * proportion to its length. Example: videos of 6000 and 4000 ms with a budget of 5000 get 3000
     * and 2000.
     */
    private void applySyncDurations(int syncCount, int originalCount, long expectSyncDuration, long expectSyncDurationPos,
                                    long expectOriginalDuration, long expectOriginalDurationPos, List values) {
        try {
            for (int i = 0; i < values.size(); i++) {
                VideoProject videoProject = (VideoProject) values.get(i);
                if (videoProject != null && videoProject.getImagePath() != null) {
                    // The start is written back unchanged, so only the end moves.
                    videoProject.setSyncStart(videoProject.getSyncStart());
                    // The equal slice is used only when the budget is below the image total. Calls
                    // with both values at 0 take the full-duration side, so a syncCount of 0 is
                    // never divided by.
                    videoProject.setSyncEnd((expectSyncDuration >= expectSyncDurationPos ? videoProject.getDuration()
                            : expectSyncDuration / syncCount) + videoProject.getSyncStart());
                    values.set(i, videoProject);

                } else if (videoProject != null && videoProject.getVideoPath() != null) {
                    // originalTotal is the video total with each clip capped at maxVideoMillis,
                    // the same way distributeAudioDuration counts it.
                    float originalTotal = expectOriginalDurationPos;
                    float currentSpeed = videoProject.getDuration() / originalTotal;
                    // cap at the maximum video length
                    long maxVideoMillis = AppConstants.maxVideoMillis;
                    // A clip longer than the cap is weighted as if it were exactly maxVideoMillis
                    // long. This keeps the shares consistent with the capped total.
                    if (videoProject.getDuration() > maxVideoMillis) {
                        currentSpeed = maxVideoMillis / originalTotal;
                    }

                    videoProject.setSyncStart(videoProject.getSyncStart());
                    videoProject.setSyncEnd((expectOriginalDuration >= expectOriginalDurationPos ? videoProject.getDuration()
                            : (long) (expectOriginalDuration * currentSpeed)) + videoProject.getSyncStart());
                    values.set(i, videoProject);
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Handles request 31 from the media picker. In sync mode the new files go into the adjust copy
     * and wait for saving. In original mode they join clipList, and the player, lists, timeline
     * and seek bar are rebuilt.
     */
    private void onFilesAdded(Intent data) {
        if (data != null) {
            try {
                ArrayList selectedFiles = data.getParcelableArrayListExtra("selected_files");
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    if (getClipList() != null) {
                        if (isSyncMode) {
                            hasPendingChanges = true;
                            originalClipList.addAll(selectedFiles);
                            if (syncAdapter != null) {
                                syncClipsWithAudio(originalClipList);
                                updateSyncAdjustList(originalClipList);
                            }
                        } else {
                            getClipList().addAll(selectedFiles);
                            if (originalSoundAdapter != null) {
                                refreshPlayerAndFrames();
                                updateSyncAdjustList(getClipList());
                                updateOriginalSoundList();
                                rebuildTimeline();
                                updateTimeSeekBar();
                            }
                        }
                    }
                    checkMixedMedia();
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Requires a sound path. If the file exists, the sync windows are recomputed and the player
     * rebuilt. If the path is set but the file is gone, the first suggested sound is selected
     * instead, which may start a download. An empty path, as during a download, changes nothing.
     */
    private void syncClipsWithAudio(List values) {
        try {
            if (audioModel != null && !TextUtils.isEmpty(audioModel.getAudioPath())) {
                if (new File(audioModel.getAudioPath()).exists()) {
                    hasAudioLoaded = true;
                    distributeAudioDuration(audioModel.getAudioPath(), values);
                    preparePlayer(values);
                } else if (syncSoundAdapter != null && syncSoundAdapter.getItems() != null && syncSoundAdapter.getItems().size() > 0 &&
                        syncSoundAdapter.getItems().get(0) instanceof RecommendedMusicResponse.DataBean.SoundListBean) {
                    selectSound(syncSoundAdapter.getItems().get(0));
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Handles request 3. The parcelable from the picker replaces the freshly built model.
     * selectLocalSound then applies it only if its file exists.
     */
    private void onSoundPicked(Intent data) {
        try {
            audioModel = new AudioVideoModel();
            audioModel = data.getParcelableExtra("audio_model");
            if (audioModel.isTrimmedSong()) {
                audioModel.setOriginalAudioPath(audioModel.getOriginalAudioPath());
                audioModel.setAudioPath(audioModel.getAudioPath());
            }
            selectLocalSound(audioModel);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Shows the window width. Example: a window of 5000..20000 passes 15000 to
     * formatSecondsSuffix.
     */
    private void updateSelectedTimeText() {
        try {
            long first = rightProgressPos - leftProgressPos;
            selectedTimeText.setText(AppUtils.formatSecondsSuffix(first) + " selected");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Handles request 32 from the sound trimmer. The returned model replaces the current one, and
     * the sync windows, player and adjust list are rebuilt from it.
     */
    private void onSoundAdjusted(Intent data) {
        try {
            audioModel = new AudioVideoModel();
            audioModel = data.getParcelableExtra("audio_model");
            if (audioModel != null) {
                try {
                    audioType = "systemAudio";
                    syncClipsWithAudio(getClipList());
                    preparePlayer(getClipList());
                    updateSyncAdjustList(getClipList());
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * With sync set, tab "s" shows the sound list and tab "a" the adjust list. With sync cleared
     * the tab string is not read and the original-sound tab is shown. Only "s" and "a" are
     * recognised under sync. Any other string changes the tab colours and nothing else.
     */
    private void switchTab(boolean sync, String tab) {
        try {
            if (sync) {
                isSyncMode = true;
                syncOptionText.setTextColor(getResources().getColor(R.color.white));
                syncOptionText.setTypeface(syncOptionText.getTypeface(), Typeface.BOLD);
                originalOptionText.setTextColor(getResources().getColor(R.color.sync_original_color));
                originalOptionText.setTypeface(originalOptionText.getTypeface(), Typeface.NORMAL);

                if (tab.equalsIgnoreCase("s")) {
                    originalParentLayout.setVisibility(View.GONE);
                    syncParentLayout.setVisibility(View.VISIBLE);
                    syncAdjustParentLayout.setVisibility(View.GONE);
                    finishButton.setText(getString(R.string.next));
                    defaultTabLayout.setVisibility(View.VISIBLE);
                    // The player is built from clipList's sync windows and not from the adjust
                    // copy.
                    preparePlayer(getClipList());
                } else if (tab.equalsIgnoreCase("a")) {
                    syncParentLayout.setVisibility(View.GONE);
                    originalParentLayout.setVisibility(View.GONE);
                    syncAdjustParentLayout.setVisibility(View.VISIBLE);
                    finishButton.setText(getString(R.string.save));
                    defaultTabLayout.setVisibility(View.INVISIBLE);

                    // The adjust tab always starts from a fresh copy of clipList, so leaving
                    // without saving throws earlier edits away.
                    if (originalClipList != null) {
                        originalClipList.clear();
                        originalClipList = cloneClips(getClipList());
                        updateSyncAdjustList(originalClipList);
                    }
                    preparePlayer(originalClipList);
                }
                return;
            }

            isSyncMode = false;
            defaultTabLayout.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.next));
            syncOptionText.setTextColor(getResources().getColor(R.color.sync_original_color));
            syncOptionText.setTypeface(syncOptionText.getTypeface(), Typeface.NORMAL);
            originalOptionText.setTextColor(getResources().getColor(R.color.white));
            originalOptionText.setTypeface(originalOptionText.getTypeface(), Typeface.BOLD);
            originalParentLayout.setVisibility(View.VISIBLE);
            syncParentLayout.setVisibility(View.GONE);
            syncAdjustParentLayout.setVisibility(View.GONE);
            // Rebuilds the player on trim windows and reloads the frame strip.
            refreshPlayerAndFrames();

        } catch (Resources.NotFoundException e) {
            Logger.i(TAG, e.toString());

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Runs from a merge's completion callback. It reads the output's duration and puts the merged
     * file into finalClipList as a single clip whose trim and sync windows span the whole file.
     */
    private void onMergedVideoReady(String outputPath) {
        try {
            hideLoader();
            setLoaderVisibility(loaderView, View.GONE);
            VideoPropertiesModel model = AppUtils.readVideoProperties(this, outputPath);
            // Outputs more than 500 ms over maxVideoMillis replace finalClipList with a single clip
            // of the merged file and go through mergeVideoChunkWithAudio again. Outputs within that
            // tolerance become the only entry of finalClipList and open the preview.
            if (model.getVideoDuration() > AppConstants.maxVideoMillis + 500L) {
                VideoProject videoProject = new VideoProject();
                videoProject.setTrimStart(0L);
                videoProject.setSyncEnd(0L);
                videoProject.setSyncEnd(model.getVideoDuration());
                videoProject.setTrimEnd(model.getVideoDuration());
                videoProject.setVideoPath(outputPath);
                videoProject.setTrimEnd(model.getVideoDuration());
                finalClipList.clear();
                finalClipList.add(videoProject);
                long maxVideoMillis = AppConstants.maxVideoMillis;
                // The budget equals the total here, so applySyncDurations lets the clip keep its
                // full duration.
                applySyncDurations(0, 1, 0L, 0L, maxVideoMillis, maxVideoMillis, finalClipList);
                // The completion callback calls this method before it clears isTranscoding.
                // mergeVideoChunkWithAudio therefore sees a merge flagged with one clip and goes
                // to finishWithSingleClip instead of transcoding again.
                mergeVideoChunkWithAudio();
            } else {
                VideoProject videoProject = new VideoProject();
                videoProject.setTrimStart(0L);
                videoProject.setSyncEnd(0L);
                videoProject.setSyncEnd(model.getVideoDuration());
                videoProject.setTrimEnd(model.getVideoDuration());
                videoProject.setVideoPath(outputPath);
                videoProject.setTrimEnd(model.getVideoDuration());
                finalClipList.clear();
                finalClipList.add(videoProject);
                openPreview();
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * "Yes" (onRefresh) copies the adjust list into clipList before returning to the sound tab.
     * "No" (onError) returns without copying and clears the pending flag.
     */
    private void showSaveChangesDialog() {
        AppDialogUtils.showSaveFileDialogWithTitle(this, getString(R.string.confirmation),
                getString(R.string.do_you_want_to_save_the_changes),
                getString(R.string.yes), getString(R.string.no), new ItemActionCallback() {
                    @Override
                    public void onRefresh() {
                        applyAdjustChanges();
                        switchTab(true, "s");
                    }

                    @Override
                    public void onError() {
                        switchTab(true, "s");
                        hasPendingChanges = false;
                    }
                });
    }

    /**
     * Merges the clips into one file at CardPathHelper's path. In sync mode with a sound, each
     * clip's sync window goes in as a video track and the sound file is added as the audio track.
     * Otherwise the trim windows of finalClipList are joined. Clips whose window is zero or
     * negative are skipped, so clips that trimClipsToRange set to 0..0 drop out. Returns false on
     * every path, and callers ignore the result.
     */
    private boolean transcodeWithEncoder(Boolean shouldMassage) {
        try {
            final String outputPath = CardPathHelper.getOutputPath(this);
            // The strategy fields are reset so nothing from an earlier attempt carries over into
            // this one.
            videoEncoderOptions = null;
            audioEncoderOptions = null;
            transcodeTask = null;
            TranscoderOptions.Builder filePath = Transcoder.into(new DefaultDataSink(outputPath));

            if (audioModel != null && isSyncMode) {
                // A channel count of -1 keeps the input's channel count. The sample rate comes
                // from AppConstants.bitRate.
                videoEncoderOptions = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.bitRate).build();
                audioEncoderOptions = new DefaultVideoStrategy.Builder().addResizer(new FractionResizer(1.0F)).frameRate(30).build();

                // Sync mode reads clipList's sync windows. The non-sync branch below reads
                // finalClipList.
                for (VideoProject videoProject : (List<VideoProject>) clipList) {
                    if (videoProject != null && !TextUtils.isEmpty(videoProject.getVideoPath())) {
                        UriDataSource conversionVideoSource = new UriDataSource(this, Uri.parse(videoProject.getVideoPath()));
                        TrackType trackType;
                        ClipDataSource conversionVideoStrategy;

                        if (isSyncMode) {
                            if (videoProject.getSyncEnd() - videoProject.getSyncStart() <= 0L) continue;
                            trackType = TrackType.VIDEO;
                            // Transcoder takes microseconds, so the millisecond windows are
                            // multiplied by 1000. Example: a window of 1500..4000 ms becomes
                            // 1,500,000..4,000,000.
                            conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getSyncStart() * 1000L,
                                    videoProject.getSyncEnd() * 1000L);
                        } else {
                            if (videoProject.getTrimEnd() - videoProject.getTrimStart() <= 0L) continue;
                            trackType = TrackType.VIDEO;
                            conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getTrimStart() * 1000L,
                                    videoProject.getTrimEnd() * 1000L);
                        }
                        filePath.addDataSource(trackType, conversionVideoStrategy);
                    }
                }
                if (isSyncMode) {
                    // Each clip is added as a video track only, so the merged file's audio is this
                    // sound alone.
                    filePath.addDataSource(TrackType.AUDIO, this, Uri.parse(audioModel.getAudioPath()));
                }
            } else {
                // Only the retry call, with false, sets a pass-through audio strategy. The first
                // attempt leaves that field null.
                if (!shouldMassage) {
                    videoEncoderOptions = new PassThroughTrackStrategy();
                }
                audioEncoderOptions = new DefaultVideoStrategy.Builder().addResizer(new FractionResizer(1.0F)).frameRate(30).build();
                if (finalClipList != null) {
                    for (VideoProject videoProject : (ArrayList<VideoProject>) finalClipList) {
                        if (videoProject != null && !TextUtils.isEmpty(videoProject.getVideoPath())) {
                            UriDataSource conversionVideoSource = new UriDataSource(this, Uri.parse(videoProject.getVideoPath()));
                            ClipDataSource conversionVideoStrategy;
                            if (isSyncMode) {
                                if (videoProject.getSyncEnd() - videoProject.getSyncStart() <= 0L) continue;
                                conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getSyncStart() * 1000L,
                                        videoProject.getSyncEnd() * 1000L);
                            } else {
                                if (videoProject.getTrimEnd() - videoProject.getTrimStart() <= 0L) continue;
                                conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getTrimStart() * 1000L,
                                        videoProject.getTrimEnd() * 1000L);
                            }
                            // Added without a track type, so each clip adds both its video and its
                            // audio.
                            filePath.addDataSource(conversionVideoStrategy);
                        }
                    }
                }
            }
            hideLoader();
            // Shows the progress popup at 0%, which also starts the loading animation.
            showTranscodeProgress(0.0);
            setLoaderVisibility(loaderView, View.VISIBLE);
            transcodeTask = filePath.setListener(new TranscoderListener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    Logger.i(TAG, "onTranscodeProgress progress:" + progress);
                    showTranscodeProgress(progress);
                }

                @Override
                public void onTranscodeFailed(Throwable exception) {
                    try {
                        isTranscoding = false;
                        Runnable toastTask;
                        // The first failure retries with false and shows "please wait". Any later
                        // failure hides the loader and shows a general error.
                        if (!isRetryPending) {
                            isRetryPending = true;
                            transcodeWithEncoder(Boolean.FALSE);
                            toastTask = new Runnable() {
                                @Override
                                public void run() {
                                    Context context = SoundSyncAndOriginalSoundActivity.this;
                                    AppUtils.showToast(context, context.getString(R.string.please_wait));
                                }
                            };
                        } else {
                            toastTask = new Runnable() {
                                @Override
                                public void run() {
                                    setLoaderVisibility(loaderView, View.GONE);
                                    hideLoader();
                                    Context context = SoundSyncAndOriginalSoundActivity.this;
                                    AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong));
                                }
                            };
                        }
                        // The toast and loader changes are posted with runOnUiThread.
                        runOnUiThread(toastTask);

                        Logger.i(TAG, "onTranscodeFailed exception:" + exception.getMessage());
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }

                @Override
                public void onTranscodeCompleted(int successCode) {
                    Logger.i(TAG, "onTranscodeCompleted successCode:" + successCode);
                    // onMergedVideoReady runs while isTranscoding is still true. The one-clip path
                    // in mergeVideoChunkWithAudio depends on that order.
                    onMergedVideoReady(outputPath);
                    setLoaderVisibility(loaderView, View.GONE);
                    transcodeTask = null;
                    isTranscoding = false;
                }

                @Override
                public void onTranscodeCanceled() {
                    Logger.i(TAG, "onTranscodeCanceled:");
                    isTranscoding = false;
                }
            })
                    .setValidator(new DefaultValidator() {
                        @Override
                        public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                            // Records whether the video track was left untranscoded, then lets the
                            // default check decide.
                            isTranscodeRunning = !videoStatus.isTranscoding();
                            return super.validate(videoStatus, audioStatus);
                        }
                    })
                    .setAudioTrackStrategy(videoEncoderOptions)
                    .setVideoTrackStrategy(audioEncoderOptions)
                    .transcode();

            return false;
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            setLoaderVisibility(loaderView, View.GONE);
            hideLoader();
            isTranscoding = false;

            // A failure while building the job follows the same one-retry rule as a failure
            // reported by the listener.
            if (!isRetryPending) {
                isRetryPending = true;
                AppUtils.showToast(this, getString(R.string.please_wait));
                transcodeWithEncoder(Boolean.FALSE);
            } else {
                AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
            }
            return false;
        }
    }

    /**
     * Starts a download named <id>.mp3. The model's path stays empty until onEvent reports the file
     * name, and onPause2 then checks that file. A non-numeric id gets the current time as its album id.
     */
    private void downloadSound(RecommendedMusicResponse.DataBean.SoundListBean soundListBean) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                // showLoader also pauses both players while the download runs.
                showLoader();
                audioModel = new AudioVideoModel();
                audioModel.setAudioPath("");
                audioModel.setStringAudioId(soundListBean.getId());
                try {
                    // Sound ids can be non-numeric strings. The album id then falls back to the
                    // current time so the model still gets a numeric id.
                    audioModel.setAlbumId(Long.parseLong(soundListBean.getId()));
                } catch (Exception e) {
                    Logger.i(TAG, "id is not long" + e);
                    audioModel.setAlbumId(System.currentTimeMillis());
                }
                audioModel.setAudioDisplayName(soundListBean.getSoundName());
                audioModel.setAudioArtist(soundListBean.getArtistName());
                audioModel.setAudioTitle(soundListBean.getSoundName());
                audioModel.setThumbnailId(soundListBean.getThumbnailImage());
                audioModel.setAudioCategoryID(soundListBean.getAudioCategoryId());
                audioModel.setAudioCategoryName(soundListBean.getAudioCategoryName());
                // The task id is kept in the field as well as in the local variable.
                int downloadTaskId = this.downloadTaskId = downloadHelper.addDownloadToDefaultDir(soundListBean.getId() + ".mp3",
                        soundListBean.getSourceURL(), 1, true, true);
                try {
                    downloadHelper.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.i(TAG, "sound Download error: " + e);
                }

            } else {
                AppUtils.showToast(this, getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Last step of the sync-mode export after the rotation pass. It re-encodes the whole sound
     * into the saved-audio folder under a timestamp name. On success the model's path moves to the
     * new file and the merge starts. With no sound at all, the preview opens directly.
     */
    private void transcodeAudio(Context context) {
        try {
            if (audioModel == null) {
                openPreview();
                return;
            }
            showLoader();
            File audioDir = StorageUtils.getSavedAudioDir(this);
            if (!audioDir.exists()) {
                audioDir.mkdir();
            }
            final String outputPath = audioDir.getPath() + File.separator + System.currentTimeMillis() + ".mp3";
            MediaMetadataRetriever metaDataSource = new MediaMetadataRetriever();
            metaDataSource.setDataSource(context, Uri.parse(audioModel.getAudioPath()));
            // The duration comes from the file's metadata. A missing value makes parseLong throw,
            // and the catch hides the loader.
            long audioDuration = Long.parseLong(metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Logger.i("Saved Trim", metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            metaDataSource.release();
            if (outputPath != null) {
                File outputFile = new File(outputPath);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
            Logger.i(TAG, " mLeftProgressPos: " + leftProgressPos + " mRightProgressPos: " + rightProgressPos);
            videoTranscodeOptions = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.bitRate).build();
            audioTranscodeOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();
            TranscoderOptions.Builder builder = Transcoder.into(outputPath);
            UriDataSource audioSource = new UriDataSource(this, Uri.parse(audioModel.getAudioPath()));
            // The clip covers the whole file. Example: 30000 ms becomes 0..30,000,000
            // microseconds.
            builder.addDataSource(new ClipDataSource(audioSource, 0L, 1000L * audioDuration));
            transcodeTask = builder.setListener(new TranscoderListener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    Logger.i(TAG, "onTranscodeProgress" + progress);
                }

                @Override
                public void onTranscodeFailed(Throwable exception) {
                    hideLoader();
                    Logger.i(TAG, "onTranscodeFailed" + exception);
                }

                @Override
                public void onTranscodeCompleted(int successCode) {
                    Logger.i(TAG, "onTranscodeCompleted" + successCode);
                    // The path is switched before the merge, so the merge's audio track reads the
                    // re-encoded file.
                    audioModel.setAudioPath(outputPath);
                    mergeVideoChunkWithAudio();
                    hideLoader();
                }

                @Override
                public void onTranscodeCanceled() {
                    hideLoader();
                    Logger.i(TAG, "onTranscodeCanceled");
                }
            }).setAudioTrackStrategy(videoTranscodeOptions).setVideoTrackStrategy(audioTranscodeOptions).setVideoRotation(0).setValidator(new DefaultValidator() {
                @Override
                public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                    isTranscodeRunning = !videoStatus.isTranscoding();
                    return super.validate(videoStatus, audioStatus);
                }
            }).transcode();
        } catch (Exception e) {
            hideLoader();
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Builds a new sound player on each call, because releaseAudioPlayer nulls the old one first.
     * The sound is clipped to the total of the clips' sync windows and loops. Example: sync
     * windows of 3000 and 2000 clip the sound to 0..5,000,000 microseconds.
     */
    private void playAudio(AudioVideoModel audioModel) {
        try {
            releaseAudioPlayer();
            if (originalPlayer == null) {
                originalPlayer = new SimpleExoPlayer.Builder(this).build();
                long totalDuration = 0L;
                for (VideoProject videoProject : (List<VideoProject>) getClipList()) {
                    totalDuration += videoProject.getSyncEnd() - videoProject.getSyncStart();
                }
                String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(audioModel.getAudioPath())));
                ClippingMediaSource clippedSource = new ClippingMediaSource(mediaSource, 0L, totalDuration * 1000L);
                originalPlayer.setMediaSource(clippedSource);
                originalPlayer.prepare();
                // Starts at 0 so the sound lines up with the first clip, which updateCurrentClip
                // is handling when it calls this.
                originalPlayer.seekTo(0L);
                originalPlayer.setPlayWhenReady(true);
                originalPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Splits the sound's length, capped at maxVideoMillis, between image time and video time, then
     * passes each budget to applySyncDurations. The ratio depends on the counts. With equal counts
     * each side gets half, and image time left unused can move to the videos. With no items of one
     * kind, the other kind takes up to the whole sound.
     */
    private void distributeAudioDuration(String audioPath, List values) {
        try {
            MediaMetadataRetriever metaDataSource = new MediaMetadataRetriever();
            metaDataSource.setDataSource(audioPath);
            long audioDuration = Long.parseLong(metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            metaDataSource.release();
            long maxVideoMillis = AppConstants.maxVideoMillis;
            if (audioDuration > maxVideoMillis) {
                audioDuration = maxVideoMillis;
            }
            long expectOriginalDurationPos = 0L;
            long expectSyncDurationPos = 0L;
            int imageCount = 0;
            int videoCount = 0;
            for (VideoProject videoProject : (List<VideoProject>) values) {
                // Image items are counted first, so an item with both an image path and a video
                // path counts as an image.
                if (videoProject.getImagePath() != null) {
                    imageCount++;
                    expectSyncDurationPos += videoProject.getDuration();
                    continue;
                }
                if (videoProject.getVideoPath() != null) {
                    videoCount++;
                    // Each video adds at most maxVideoMillis to the video total, in step with the
                    // cap in applySyncDurations.
                    if (videoProject.getDuration() > AppConstants.maxVideoMillis) {
                        expectOriginalDurationPos += AppConstants.maxVideoMillis;
                        continue;
                    }
                    expectOriginalDurationPos += videoProject.getDuration();
                }
            }
            if (imageCount != videoCount) {
                float syncShare;
                float originalShare;
                if (imageCount < videoCount) {
                    //More Video Than Image
                    if (imageCount <= 3) {
                        // With videos only, they share the sound length, or keep their full time
                        // if it is shorter than the sound.
                        if (imageCount == 0) {
                            if (expectOriginalDurationPos >= audioDuration) {
                                applySyncDurations(imageCount, videoCount, 0L, 0L, audioDuration, expectOriginalDurationPos, values);
                                return;
                            }
                            applySyncDurations(imageCount, videoCount, 0L, 0L, expectOriginalDurationPos, expectOriginalDurationPos,
                                    values);
                            return;
                        }
                        // One to three images with more videos: images get 25% and videos 75%.
                        double duration = audioDuration;
                        syncShare = (float) (0.25 * duration);
                        originalShare = (float) (duration * 0.75);
                    } else {
                        // More than three images, still fewer than videos: images get 40% and
                        // videos 60%.
                        double duration = audioDuration;
                        syncShare = (float) (0.4 * duration);
                        originalShare = (float) (duration * 0.6);
                    }
                } else {
                    //More Image Than Video
                    if (videoCount == 0) {
                        // With images only, they share the sound length, or keep their full time
                        // if it is shorter than the sound.
                        if (expectSyncDurationPos >= audioDuration) {
                            applySyncDurations(imageCount, videoCount, audioDuration, expectSyncDurationPos, 0L, 0L, values);
                            return;
                        }
                        applySyncDurations(imageCount, videoCount, expectSyncDurationPos, expectSyncDurationPos, 0L, 0L, values);
                        return;
                    }
                    // More images than videos, with at least one video: images get 60% and videos
                    // 40%.
                    double duration = audioDuration;
                    syncShare = (float) (0.6 * duration);
                    originalShare = (float) (duration * 0.4);
                }
                float syncTotal = expectSyncDurationPos;
                // Images fill their share. Example: 2 images of 3000, videos totalling 40000 and a
                // sound of 20000 give shares of 5000 and 15000. Each image gets 2500 and each
                // video 37.5% of its length.
                if (syncTotal >= syncShare) {
                    if (expectOriginalDurationPos >= originalShare) {
                        applySyncDurations(imageCount, videoCount, (long) syncShare, expectSyncDurationPos, (long) originalShare,
                                expectOriginalDurationPos, values);
                        return;
                    }
                    applySyncDurations(imageCount, videoCount, (long) syncShare, expectSyncDurationPos, expectOriginalDurationPos,
                            expectOriginalDurationPos, values);
                    return;
                }
                // unused image share goes to the videos
                long spareDuration = (long) (syncShare - syncTotal);
                float originalTotal = expectOriginalDurationPos;
                // The videos take their share plus the images' unused time, if they are long
                // enough for both. Otherwise they take only their share.
                if (originalTotal >= originalShare) {
                    float extendedShare = spareDuration + originalShare;
                    if (originalTotal >= extendedShare) {
                        originalShare = extendedShare;
                    }
                    applySyncDurations(imageCount, videoCount, expectSyncDurationPos, expectSyncDurationPos, (long) originalShare,
                            expectOriginalDurationPos, values);
                    return;
                }
            } else {
                // Equal counts split the sound in half. If the images fill their half, the videos
                // get their half or their full time, whichever is less.
                if (expectSyncDurationPos >= audioDuration / 2L) {
                    if (expectOriginalDurationPos >= audioDuration / 2L) {
                        applySyncDurations(imageCount, videoCount, audioDuration / 2L, expectSyncDurationPos, audioDuration / 2L,
                                expectOriginalDurationPos, values);
                        return;
                    }
                    applySyncDurations(imageCount, videoCount, audioDuration / 2L, expectSyncDurationPos, expectOriginalDurationPos,
                            expectOriginalDurationPos, values);
                    return;
                }
                // Images shorter than their half leave spareDuration for the videos. Example: an
                // image of 2000, a video of 12000 and a sound of 12000 give a half of 6000 and
                // spare 4000. 12000 is more than 10000, so the video gets 10000.
                long spareDuration = audioDuration / 2L - expectSyncDurationPos;
                if (expectOriginalDurationPos >= audioDuration / 2L) {
                    applySyncDurations(imageCount, videoCount, expectSyncDurationPos, expectSyncDurationPos,
                            expectOriginalDurationPos > audioDuration / 2L + spareDuration ? audioDuration / 2L + spareDuration
                                    : audioDuration / 2L, expectOriginalDurationPos, values);
                    return;
                }
            }
            // Reached when the shares above cannot be filled. Every item keeps its full time.
            applySyncDurations(imageCount, videoCount, expectSyncDurationPos, expectSyncDurationPos, expectOriginalDurationPos,
                    expectOriginalDurationPos, values);

        } catch (IllegalArgumentException e) {
            Logger.i(TAG, e.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Polls only in original mode. Any earlier post is removed first, so only one polling loop
     * runs at a time.
     */
    private void startProgressUpdates() {
        try {
            if (!isSyncMode) {
                stopProgressUpdates();
                if (progressHandler == null) {
                    progressHandler = new Handler();
                }
                progressHandler.postDelayed(progressUpdater, 0L);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the last recorded press is under debounceIntervalMs old. Otherwise it
     * records now and returns false. Example: a press at t gives false. A press at t+1500 gives
     * true and leaves the recorded time at t.
     */
    private boolean isWithinDebounce() {
        try {
            if (lastClickTime + debounceIntervalMs > System.currentTimeMillis()) {
                return true;
            }
            lastClickTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return false;
    }

    /**
     * Extracts totalCount frames between startPos and endPos of one clip. Each bitmap is appended
     * on the main thread. When the clip is done the next one starts, so clips load in order, one
     * at a time.
     */
    private void loadFrames(Context context, Uri uri, int totalCount, long startPos, long endPos, int clipIndex) {
        try {
            FrameExtractor.extractFrames(context, uri, totalCount, startPos, endPos, new FrameCallback<Bitmap, Integer>() {
                @Override
                public void onResult(Bitmap frame, Integer index) {
                    handleFrame(frame, index);
                }

                public void handleFrame(Bitmap bitmap, Integer index) {
                    if (bitmap != null) {
                        MainHandler.post("", new Runnable() {
                            @Override
                            public void run() {
                                frameAdapter.addFrame(bitmap);
                            }
                        }, 0L);
                    }
                }

                @Override
                public void onComplete() {
                    // This chaining through onComplete is what carries frame loading past the
                    // first clip.
                    if (clipIndex < getClipList().size() - 1) {
                        loadFramesForClip(clipIndex + 1, segmentCount);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Merge path for builds up to Q. In sync mode it works from clipList's sync windows plus the
     * sound file; otherwise it uses finalClipList's trim windows. Unlike the encoder path, a
     * failure here does not retry.
     */
    private boolean transcodeWithTranscoder() {
        try {
            videoTranscodeOptions = null;
            audioTranscodeOptions = null;
            transcodeTask = null;
            final String outputPath = CardPathHelper.getOutputPath(this);

            TranscoderOptions.Builder filePath = Transcoder.into(new DefaultDataSink(outputPath));

            if (audioModel != null && isSyncMode) {
                // In this path both the channel count and the sample rate are -1, which keeps the
                // input values.
                videoTranscodeOptions = DefaultAudioStrategy.builder().channels(-1).sampleRate(-1).build();
                audioTranscodeOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();
                for (VideoProject videoProject : (List<VideoProject>) clipList) {
                    if (videoProject != null && !TextUtils.isEmpty(videoProject.getVideoPath())) {
                        UriDataSource conversionVideoSource = new UriDataSource(this, Uri.parse(videoProject.getVideoPath()));
                        TrackType trackType;
                        ClipDataSource conversionVideoStrategy;

                        if (isSyncMode) {
                            if (videoProject.getSyncEnd() - videoProject.getSyncStart() <= 0L) continue;
                            trackType = TrackType.VIDEO;
                            conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getSyncStart() * 1000L,
                                    videoProject.getSyncEnd() * 1000L);
                        } else {
                            if (videoProject.getTrimEnd() - videoProject.getTrimStart() <= 0L) continue;
                            trackType = TrackType.VIDEO;
                            conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getTrimStart() * 1000L,
                                    videoProject.getTrimEnd() * 1000L);
                        }
                        filePath.addDataSource(trackType, conversionVideoStrategy);
                    }
                }
                if (isSyncMode) {
                    filePath.addDataSource(TrackType.AUDIO, this, Uri.parse(audioModel.getAudioPath()));
                }
            } else {
                // The non-sync branch uses the same audio and video strategies as the sync branch,
                // and merges finalClipList's trim windows.
                videoTranscodeOptions = DefaultAudioStrategy.builder().channels(-1).sampleRate(-1).build();
                audioTranscodeOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();
                if (finalClipList != null) {
                    for (VideoProject videoProject : (List<VideoProject>) finalClipList) {
                        if (videoProject != null && !TextUtils.isEmpty(videoProject.getVideoPath())) {
                            UriDataSource conversionVideoSource = new UriDataSource(this, Uri.parse(videoProject.getVideoPath()));
                            ClipDataSource conversionVideoStrategy;

                            if (isSyncMode) {
                                if (videoProject.getSyncEnd() - videoProject.getSyncStart() <= 0L) continue;
                                conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getSyncStart() * 1000L,
                                        videoProject.getSyncEnd() * 1000L);
                            } else {
                                if (videoProject.getTrimEnd() - videoProject.getTrimStart() <= 0L) continue;
                                conversionVideoStrategy = new ClipDataSource(conversionVideoSource, videoProject.getTrimStart() * 1000L,
                                        videoProject.getTrimEnd() * 1000L);
                            }
                            filePath.addDataSource(conversionVideoStrategy);
                        }
                    }
                }
            }
            setLoaderVisibility(loaderView, View.VISIBLE);
            AppUtils2.setLoadingAnimation(true, loadingAnimation);
            transcodeTask = filePath.setListener(new TranscoderListener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    Logger.i(TAG, "onTranscodeProgress progress:" + progress);
                    showTranscodeProgress(progress);
                }

                @Override
                public void onTranscodeFailed(Throwable exception) {
                    Logger.i(TAG, "onTranscodeFailed exception:" + exception.getMessage());
                    isTranscoding = false;
                    setLoaderVisibility(loaderView, View.GONE);
                    hideLoader();
                    AppUtils.showToast(SoundSyncAndOriginalSoundActivity.this, getString(R.string.some_thing_went_wrong));
                }

                @Override
                public void onTranscodeCompleted(int successCode) {
                    Logger.i(TAG, "onTranscodeCompleted successCode:" + successCode);
                    // As in the encoder path, onMergedVideoReady runs before isTranscoding is
                    // cleared.
                    onMergedVideoReady(outputPath);
                    isTranscoding = false;
                    setLoaderVisibility(loaderView, View.GONE);
                }

                @Override
                public void onTranscodeCanceled() {
                    Logger.i(TAG, "onTranscodeCanceled:");
                    isTranscoding = false;
                }
            })
                    .setValidator(new DefaultValidator() {
                        @Override
                        public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                            return super.validate(videoStatus, audioStatus);
                        }
                    })
                    .setAudioTrackStrategy(videoTranscodeOptions)
                    .setVideoTrackStrategy(audioTranscodeOptions)
                    .transcode();
            return false;
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            isTranscoding = false;
            return false;
        }
    }

    /**
     * Each clip gets frames in proportion to its trim length, rounded down, and at least one. The
     * last clip adds whatever rounding left over. Example: 10 frames over 3333 and 6667 ms gives 3
     * and 6 by share, and the last clip takes 6+10-9=7.
     */
    private void loadFramesForClip(int videoIndex, int totalFrameCount) {
        try {
            VideoProject videoProject = (VideoProject) getClipList().get(videoIndex);
            int currentFrameCount = (int) (totalFrameCount
                    * (((float) videoProject.getTrimEnd() - videoProject.getTrimStart()) / totalDuration));
            frameCountProgress += currentFrameCount;
            if (videoIndex == getClipList().size() - 1) {
                currentFrameCount = currentFrameCount + totalFrameCount - frameCountProgress;
            }
            Logger.i(TAG, "at " + videoIndex + " count" + currentFrameCount + " TotalCount " + totalFrameCount);
            loadFrames(this,
                    Uri.parse(((VideoProject) getClipList().get(videoIndex)).getVideoPath()),
                    currentFrameCount > 0 ? currentFrameCount : 1,
                    videoProject.getTrimStart(),
                    videoProject.getTrimEnd(), videoIndex
            );
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Horizontal list for the adjust tab, with drag handled by syncTouchCallback.
     */
    private void setupSyncAdjustList() {
        try {
            syncAdapter = new SyncSoundAdapter(this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            syncAdjustRecycler.setLayoutManager(layoutManager);
            syncAdjustRecycler.setAdapter(syncAdapter);
            new ItemTouchHelper(syncTouchCallback).attachToRecyclerView(syncAdjustRecycler);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Stops, releases and nulls the sound player, so the next playAudio call builds a new one.
     */
    private void releaseAudioPlayer() {
        try {
            if (originalPlayer != null) {
                if (originalPlayer.isPlaying()) {
                    originalPlayer.setPlayWhenReady(false);
                }
                originalPlayer.stop(true);
                originalPlayer.release();
                originalPlayer = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Builds the three lists, asks for page 1 of recommended sounds (onMusicLoaded handles the
     * reply) and shows the placeholder and loader. A sound passed in the intent opens the sync tab
     * at once.
     */
    private void initSoundLists() {
        try {
            isSkipNextResume = true;
            setupSyncSoundList();
            setupOriginalSoundList();
            setupSyncAdjustList();
            ApiCallManager.getInstance(this).fetchRecommendedMusic(1, this);
            placeholderAnimation.setVisibility(View.VISIBLE);
            showLoader();
            if (audioModel != null) {
                isSuggestedAudio = false;
                switchTab(true, "s");
                syncClipsWithAudio(getClipList());
                preparePlayer(getClipList());
            } else {
                // Auto-selects the first suggestion only if the list already holds more than one
                // sound.
                if (syncSoundAdapter != null && syncSoundAdapter.getItems() != null && syncSoundAdapter.getItems().size() > 1 &&
                        syncSoundAdapter.getItems().get(0) instanceof RecommendedMusicResponse.DataBean.SoundListBean) {
                    syncSoundAdapter.getItems().get(0).setSelected(true);
                    syncSoundAdapter.notifyItemChanged(0);
                    selectSound(syncSoundAdapter.getItems().get(0));
                }
            }
        } catch (Exception e) {
            hideLoader();
            Logger.e(TAG, e);
        }
    }

    /**
     * The listener is removed first, so the released player sends no more callbacks to this
     * activity. In sync mode the sound player is left alone.
     */
    private void releaseVideoPlayer() {
        try {
            if (syncPlayer != null) {
                syncPlayer.removeListener(this);
                syncPlayer.clearVideoSurface();
                syncPlayer.stop(true);
                syncPlayer.release();
                syncPlayer = null;
            }
            if (!isSyncMode) {
                releaseAudioPlayer();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Horizontal list of clipList for the original tab, with drag handled by
     * originalTouchCallback.
     */
    private void setupOriginalSoundList() {
        try {
            originalSoundAdapter = new SelectedMediaAdapter(this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            originalSoundRecycler.setLayoutManager(layoutManager);
            originalSoundRecycler.setAdapter(originalSoundAdapter);
            originalSoundAdapter.setItems(getClipList());
            new ItemTouchHelper(originalTouchCallback).attachToRecyclerView(originalSoundRecycler);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Maps the player position to the combined timeline. The trim lengths of the items before the
     * current one are summed, and the player's position is added to that sum. If the window starts
     * after that sum, the window's left edge is used instead. Example: clips of 5000 and a window
     * of 3000..7000. Clip 1 at 1200 gives 6200, and clip 0 at 1000 gives 4000.
     */
    private void updateProgress() {
        try {
            if (!isSyncMode && isResumed) {
                MediaItem currentItem = syncPlayer.getCurrentMediaItem();
                if (currentItem == null) {
                    stopProgressUpdates();
                    return;
                }
                // Item ids are list indexes, as preparePlayer and replaceMediaItem set them.
                int playingIndex = Integer.parseInt(currentItem.mediaId);
                long playedDuration = 0L;
                for (int i = 0; i < playingIndex; i++) {
                    MediaItem.ClippingProperties clipping = syncPlayer.getMediaItemAt(i).clippingProperties;
                    VideoProject video = (VideoProject) getClipList().get(i);
                    playedDuration += video.getTrimEnd() - video.getTrimStart();
                }
                if (syncPlayer != null) {
                    long position;
                    String message;
                    if (leftProgressPos > playedDuration) {
                        position = leftProgressPos + syncPlayer.getCurrentPosition();
                        message = "progresess Update A :" + position + " PlayingPos: " + playingIndex + " RightPos: " + rightProgressPos;
                    } else {
                        position = playedDuration + syncPlayer.getCurrentPosition();
                        message = "progress Update B:" + position + " PlayingPos: " + playingIndex + " RightPos: " + rightProgressPos;
                    }
                    Logger.i(TAG, message);
                    // Polling continues only while the position is inside the window and the
                    // player is playing. Otherwise playback pauses and the loop ends.
                    if (rightProgressPos >= position && syncPlayer.isPlaying()) {
                        timeSeekBar.setMinStartValue((int) position);
                        timeSeekBar.apply();
                        progressHandler.postDelayed(progressUpdater, 50L);
                        return;
                    }
                    stopProgressUpdates();
                    pausePlayback();
                    return;
                }
                stopProgressUpdates();
                return;
            }
            stopProgressUpdates();
        } catch (NumberFormatException e) {
            Logger.i(TAG, e.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Horizontal list of suggested sounds.
     */
    private void setupSyncSoundList() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            syncSoundRecycler.setLayoutManager(layoutManager);
            syncSoundAdapter = new TrendingSoundAdapter(this, this);
            syncSoundRecycler.setAdapter(syncSoundAdapter);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Works out the scroll in pixels as the first visible index times its width, minus its left
     * edge. Example: index 3, width 100 and left -40 give 340. This assumes every frame has the
     * same width.
     */
    private int getTimelineScrollX() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) videoFramesRecycler.getLayoutManager();
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            View step = layoutManager.findViewByPosition(firstVisibleIndex);
            if (step != null) {
                return firstVisibleIndex * step.getWidth() - step.getLeft();
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return -FrameExtractor.recyclerPadding;
    }

    /**
     * Rewrites the export copy's trims to the window, using the same cases as updatePlaylistRange.
     * Example: two clips of 0..5000 and a window of 3000..7000 become 3000..5000 and 0..2000.
     * Clips outside the window become 0..0, and the merge skips those. pos comes from the trims
     * before they change.
     */
    private void trimClipsToRange(ArrayList values) {
        long clipStart = 0L;
        try {
            for (int i = 0; i < values.size(); i++) {
                VideoProject video = (VideoProject) values.get(i);
                long pos = video.getTrimEnd() - video.getTrimStart() + clipStart;

                if (leftProgressPos > pos) {
                    video.setTrimEnd(0L);
                    video.setTrimStart(0L);
                    values.set(i, video);
                } else if (video.getTrimStart() + clipStart < leftProgressPos && pos > rightProgressPos) {
                    video.setTrimEnd(rightProgressPos - clipStart);
                    video.setTrimStart(leftProgressPos - clipStart);
                    values.set(i, video);
                } else if (video.getTrimStart() + clipStart < leftProgressPos) {
                    video.setTrimStart(leftProgressPos - clipStart);
                    values.set(i, video);
                } else if (pos > rightProgressPos && rightProgressPos - clipStart > 0L) {
                    video.setTrimEnd(rightProgressPos - clipStart);
                    values.set(i, video);
                } else if (clipStart >= rightProgressPos) {
                    video.setTrimEnd(0L);
                    video.setTrimStart(0L);
                    values.set(i, video);
                }
                clipStart = pos;
            }
            finalClipList = values;
            // Starts the rotation pass at clip 0.
            processClip(0);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Sets the mixed-media pref once clipList holds at least one image item and one video item.
     * Despite its name, isAudioVisible marks an image item.
     */
    private void checkMixedMedia() {
        try {
            if (!prefs.isMixedMediaHintShown() && getClipList() != null && getClipList().size() > 1) {
                boolean isAudioVisible = false, isVideoVisible = false;
                for (VideoProject model : (List<VideoProject>) getClipList()) {
                    if (model != null && model.getImagePath() != null) {
                        isAudioVisible = true;
                    } else if (model != null && model.getVideoPath() != null) {
                        isVideoVisible = true;
                    }
                }
                if (isAudioVisible && isVideoVisible) {
                    prefs.setMixedMediaHintShown(true);
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * A downloaded copy whose file still exists is applied at once. Any id not in the map starts a
     * download. An id that is in the map but whose file is gone leads to no action.
     */
    private void selectSound(RecommendedMusicResponse.DataBean.SoundListBean soundListBean) {
        try {
            Map audioVideoModelMap = soundDownloader.getDownloadedAudioMap();
            if (audioVideoModelMap != null && audioVideoModelMap.size() > 0 && audioVideoModelMap.containsKey(soundListBean.getId())) {
                AudioVideoModel audioVideoModel = (AudioVideoModel) audioVideoModelMap.get(soundListBean.getId());

                audioVideoModel.setThumbnailId(soundListBean.getThumbnailImage());
                if (!TextUtils.isEmpty(audioVideoModel.getAudioPath()) && new File(audioVideoModel.getAudioPath()).exists()) {
                    switchTab(true, "s");
                    this.audioModel = audioVideoModel;
                    audioVideoModel.setOriginalAudioPath(audioVideoModel.getAudioPath());
                    hasAudioLoaded = true;
                    isSuggestedAudio = true;
                    syncClipsWithAudio(getClipList());
                    audioType = "systemAudio";
                    preparePlayer(getClipList());
                    updateSyncAdjustList(getClipList());
                }
            } else {
                downloadSound(soundListBean);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Copies each clip with clone, so edits to the copy leave the source items as they were.
     * Returns null if a clone is refused, and the finish button checks for that null.
     */
    public static ArrayList cloneClips(List values) {
        try {
            ArrayList<VideoProject> newCopy = new ArrayList<>(values.size());
            for (VideoProject originalMedia : (List<VideoProject>) values) {
                newCopy.add((VideoProject) originalMedia.clone());
            }
            return newCopy;
        } catch (CloneNotSupportedException e) {
            Logger.i(TAG, e.toString());
            return null;
        }
    }

    /**
     * RESULT_OK with replace opens the media picker (request 31), up to 10 clips. RESULT_OK
     * without replace just finishes. Any other code with replace returns the current list as
     * "selected_files".
     */
    private void finishWithResult(int resultCode, boolean isReplaceData) {
        try {
            if (resultCode == RESULT_OK) {
                if (isReplaceData) {
                    if (getClipList().size() < 10) {
                        Intent intent = new Intent(this, AddVideoImagePickerActivity.class);
                        intent.putExtra("add_files", isReplaceData);
                        intent.putExtra("file_count", getClipList().size());
                        startActivityForResult(intent, 31);
                        return;
                    }
                    Toast.makeText(this, getString(R.string.up_to_10_video_images_can_be_selected_at_a_time),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(resultCode, null);
            } else if (isReplaceData) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_files", (ArrayList) getClipList());
                setResult(resultCode, intent);
            } else {
                setResult(resultCode);
            }
            finish();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Up to maxVideoMillis the strip has 10 frames at the base width. Longer totals scale both.
     * Example: a total of 2.5 times the cap gives 25 frames and 2.5 times the width, while the
     * window is clamped to the cap. The range bar is replaced each time.
     */
    private void rebuildTimeline() {
        try {
            long duration = totalDuration;
            long maxVideoMillis = AppConstants.maxVideoMillis;
            int rebuildWidth;
            if (duration <= maxVideoMillis) {
                segmentCount = 10;
                rebuildWidth = FrameExtractor.timelineWidth;
            } else {
                segmentCount = (int) (duration * 1.0F / (maxVideoMillis * 1.0F) * 10.0F);
                rebuildWidth = FrameExtractor.timelineWidth / 10 * segmentCount;
                duration = AppConstants.maxVideoMillis;
            }
            rightProgressPos = duration;

            if (rangeSeekBar != null) {
                // Old views and the old decoration are removed first, so rebuilding does not stack
                // a second bar or decoration.
                seekBarContainer.removeAllViews();
                rangeSeekBar.invalidate();
                videoFramesRecycler.removeItemDecoration(timelineDecoration);
                videoFramesRecycler.removeAllViews();
            }
            timelineDecoration = new FrameRequest(FrameExtractor.recyclerPadding, segmentCount);
            videoFramesRecycler.addItemDecoration(timelineDecoration);

            // Reload range seek bar
            rangeSeekBar = new RangeSeekBar(this, leftProgressPos, rightProgressPos);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(rightProgressPos);
            rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
            rangeSeekBar.setMinShootTime(AppConstants.minTrimMillis);
            seekBarContainer.addView(rangeSeekBar);
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
            // Milliseconds per pixel over the whole strip, which turns scroll distance into
            // scrollOffset.
            pixelScaleFactor = totalDuration * 1.0F / rebuildWidth * 1.0F;
            timeScaleFactor = FrameExtractor.timelineWidth * 1.0F / (rightProgressPos - leftProgressPos);
            updateSelectedTimeText();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Sets up the frame strip with the scroll listener that moves the window.
     */
    private void setupFramesRecycler() {
        try {
            videoFramesRecycler = findViewById(R.id.video_frames_recyclerView);
            videoFramesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            frameAdapter = new FrameAdapter(this);
            videoFramesRecycler.setAdapter(frameAdapter);
            videoFramesRecycler.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Rebuilds the player, clears the strip and reloads frames from clip 0. frameCountProgress is
     * reset so the remainder rule in loadFramesForClip works again.
     */
    private void refreshPlayerAndFrames() {
        try {
            preparePlayer(getClipList());
            currentSyncIndex = 0;
            if (frameAdapter != null && frameAdapter.getItemCount() > 0) {
                frameAdapter.clearFrames();
            }
            if (getClipList() != null && getClipList().size() > 0) {
                frameCountProgress = 0;
                loadFramesForClip(0, segmentCount);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    private void scrollSyncAdjustTo(int selectedPosition) {
        if (syncAdjustRecycler != null) {
            syncAdjustRecycler.scrollToPosition(selectedPosition);
        }
    }

    /**
     * Finds the views, wires the clicks and sets up downloads. The time seek bar listeners keep
     * user seeks inside the window.
     */
    private void initViews() {
        try {
            clipList = new ArrayList<>();
            originalClipList = new ArrayList<>();
            prefs = new Prefs(this);
            soundDownloader = DBManager.getInstance(this);
            downloadHelper = new DownloadManager(this);
            // The download callbacks (onEvent, onPause2 and the others) come back to this
            // activity.
            prefs.setDownloadManagerConfig(downloadHelper.initNamedDir(this, "downloadManager/cache/", 1, this));
            placeholderAnimation = findViewById(R.id.lottie_placeholder);
            timeSeekBar = findViewById(R.id.seekbar);
            selectedTimeText = findViewById(R.id.selected_time);
            loaderView = findViewById(R.id.loader_view);
            loadingAnimation = findViewById(R.id.loading_animation);
            popupText = findViewById(R.id.popup_text);
            creationProgress = findViewById(R.id.video_creation_progress);
            defaultTabLayout = findViewById(R.id.sync_default_tab_layout);
            seekBarContainer = findViewById(R.id.seekBarLayout);
            playerView = findViewById(R.id.video_loader);
            if (clipList == null) {
                finishWithResult(RESULT_CANCELED, false);
                return;
            }

            playPauseIcon = findViewById(R.id.iv_playPause);
            closePreviewButton = findViewById(R.id.close_preview);
            finishButton = findViewById(R.id.finishBtn);
            screenLayout = findViewById(R.id.screen);

            syncSoundRecycler = findViewById(R.id.rv_sync_sound);
            originalSoundRecycler = findViewById(R.id.rv_original_sound);
            syncAdjustRecycler = findViewById(R.id.rv_sound_sync_adjust);
            originalOptionText = findViewById(R.id.audio_original_option);
            syncOptionText = findViewById(R.id.audio_sync_option);

            adjustClipText = findViewById(R.id.adjust_clip);
            originalParentLayout = findViewById(R.id.sound_original_parent_layout);
            syncParentLayout = findViewById(R.id.sound_sync_parent_layout);
            syncAdjustParentLayout = findViewById(R.id.sound_sync_adjust_parent_layout);

            setupFramesRecycler();

            finishButton.setEnabled(true);
            finishButton.setClickable(true);
            closePreviewButton.setOnClickListener(this);
            syncOptionText.setOnClickListener(this);
            originalOptionText.setOnClickListener(this);
            adjustClipText.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            screenLayout.setOnClickListener(this);
            hideLoader();
            timeSeekBar.setOnSeekbarFinalValueListener(new com.crystal.crystalrangeseekbar.interfaces.SeekbarFinalValueListener() {
                @Override
                public void onFinalValue(Number value) {
                    long progress = (Long) value;
                    // Seeks only when the value lies inside the window. onValueChanged has already
                    // paused the player during the drag, so playFromClip seeks instead of pausing.
                    if (progress >= leftProgressPos && progress <= rightProgressPos) {
                        Logger.i(TAG, "SeekTo :" + progress + " Left : " + leftProgressPos + " Right: " + rightProgressPos);
                        seekToPosition(progress);
                    }
                    // Values outside the window are pushed back to its nearest edge.
                    if (progress > rightProgressPos) {
                        timeSeekBar.setMaxValue((int) rightProgressPos).apply();
                    } else if (progress < leftProgressPos) {
                        timeSeekBar.setMinStartValue((int) leftProgressPos).apply();
                        if (playerView.getPlayer().getPlayWhenReady()) {
                            seekToPosition(leftProgressPos);
                        }
                    }
                }
            });
            timeSeekBar.setOnSeekbarChangeListener(new com.crystal.crystalrangeseekbar.interfaces.SeekbarChangeListener() {
                @Override
                public void onValueChanged(Number value, boolean fromUser) {
                    // Only drags by the user pause playback. Changes set from code, such as
                    // updateProgress moving the bar, do not.
                    if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying() && fromUser) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        stopProgressUpdates();
                    }
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
        }
    }

    private void scrollOriginalSoundTo(int selectedPosition) {
        if (originalSoundRecycler != null) {
            originalSoundRecycler.scrollToPosition(selectedPosition);
        }
    }

    /**
     * A merge already flagged with one clip left means the merged file exists, so the flow
     * finishes. Otherwise newer releases (SDK above Q) use the encoder path and older ones use the
     * transcoder path.
     */
    private void mergeVideoChunkWithAudio() {
        try {
            Logger.i(TAG, "mergeVideoChunkWithAudio: called");
            if (isTranscoding && finalClipList.size() == 1) {
                finishWithSingleClip((VideoProject) finalClipList.get(0));
                setLoaderVisibility(loaderView, View.GONE);
            } else {
                int sdkVersion = Build.VERSION.SDK_INT;
                isTranscoding = true;
                if (sdkVersion > Build.VERSION_CODES.Q) {
                    transcodeWithEncoder(Boolean.TRUE);
                } else {
                    transcodeWithTranscoder();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
        }
    }

    /**
     * Walks finalClipList from currentPos. A clip with rotation 0 is skipped. A rotated clip is
     * re-encoded with that rotation into _rotate_<index>.mp4, and the listener continues the
     * chain. Past the end, sync mode goes on to transcodeAudio and original mode goes on to the
     * merge.
     */
    private void processClip(int currentPos) {
        try {
            if (finalClipList != null && finalClipList.size() > 0 && currentPos < finalClipList.size()) {
                showLoader();
                VideoProject videoProject = (VideoProject) finalClipList.get(currentPos);
                if (videoProject != null && !TextUtils.isEmpty(videoProject.getVideoPath())) {
                    String outputPath = getRotatedOutputPath(currentPos);
                    float rotation = videoProject.getRotation();
                    // The skip recurses, so the chain of unrotated clips runs on this stack.
                    if (videoProject.getRotation() == 0.0F) {
                        try {
                            processClip(currentPos + 1);
                        } catch (Exception e) {
                            Logger.i(TAG, "exception" + e);
                        }
                    } else {
                        transcodeTask = null;
                        videoTranscodeOptions = null;
                        audioTranscodeOptions = null;
                        // Audio passes through and only the video is re-encoded with the clip's
                        // rotation.
                        videoTranscodeOptions = new PassThroughTrackStrategy();
                        audioTranscodeOptions = new DefaultVideoStrategy.Builder().addResizer(new FractionResizer(1.0F)).build();
                        TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputPath));
                        builder.addDataSource(this, Uri.parse(videoProject.getVideoPath()));
                        transcodeTask = builder.setListener(new SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener(this, currentPos, videoProject, outputPath))
                                .setValidator(new DefaultValidator() {
                                    @Override
                                    public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                                        isTranscodeRunning = !videoStatus.isTranscoding();
                                        return super.validate(videoStatus, audioStatus);
                                    }
                                })
                                .setVideoTrackStrategy(audioTranscodeOptions)
                                .setAudioTrackStrategy(videoTranscodeOptions)
                                .setVideoRotation((int) rotation)
                                .transcode();
                    }
                }
            } else {
                hideLoader();
                if (isSyncMode) {
                    transcodeAudio(this);
                } else {
                    mergeVideoChunkWithAudio();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
            hideLoader();
        }
    }

    /**
     * Opens the preview with request 7. An OK result finishes this screen with OK. Sound extras
     * are added only in sync mode. Collection extras are forwarded only when the caller supplied
     * them, and privacy defaults to 1.
     */
    private void openPreview() {
        try {
            String mode = isSyncMode ? "Sync" : "Default";
            String analyticsAudioId = TextUtils.isEmpty(audioId) ? "" : audioId;
            AppUtils.sendAnalyticsEvent(this, "Interaction", "", mode, "", "SCR_ImgtoVideo_Preview", "", "", "", "",
                    analyticsAudioId, "", "", "", "", "", "131");
            Intent intent = new Intent(this, CameraPreviewActivity.class);
            intent.putParcelableArrayListExtra("selected_files", finalClipList);
            intent.putExtra("isAudioSync", isSyncMode);
            intent.putExtra("pick_sound_title",
                    audioModel != null && !TextUtils.isEmpty(audioModel.getAudioTitle()) ? audioModel.getAudioTitle() : "");
            intent.putExtra("videoSource", "Gallery");
            intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
            if (isSyncMode) {
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("audioId", analyticsAudioId);
                intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
                intent.putExtra("isSuggestedAudio", isSuggestedAudio);
            }
            if (getIntent().hasExtra("collection_post_type")) {
                intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
            }
            if (getIntent().hasExtra("collection_post_collection_id")) {
                intent.putExtra("collection_post_collection_id",
                        getIntent().getStringExtra("collection_post_collection_id"));
            }
            if (getIntent().hasExtra("collection_post_collection_name")) {
                intent.putExtra("collection_post_collection_name",
                        getIntent().getStringExtra("collection_post_collection_name"));
            }
            if (getIntent().hasExtra("collection_post_collection_privacy")) {
                intent.putExtra("collection_post_collection_privacy",
                        getIntent().getIntExtra("collection_post_collection_privacy", 1));
            }
            startActivityForResult(intent, 7);
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
        }
    }

    /**
     * Ends the flow with the merged clip. In original mode every sound field is cleared, so the
     * preview and analytics see no sound. openPreview puts the model into the intent before it is
     * set to null afterwards.
     */
    private void finishWithSingleClip(VideoProject videoProject) {
        try {
            hideLoader();
            setLoaderVisibility(loaderView, View.GONE);
            if (!TextUtils.isEmpty(videoProject.getVideoPath())) {
                if (new File(videoProject.getVideoPath()).exists()) {
                    VideoPropertiesModel model = AppUtils.readVideoProperties(this, videoProject.getVideoPath());
                    int videoMetric = AppUtils.readVideoMetric(videoProject.getVideoPath());
                    String soundSource;
                    if (!isSyncMode) {
                        audioModel = null;
                        pickSoundTitle = "";
                        audioId = "";
                        audioType = "";
                        soundSource = "";
                    } else {
                        soundSource = isSuggestedAudio ? "Music from suggested" : "Music from Searched";
                    }
                    try {
                        String userId = prefs.getUserId();
                        GalleryUploadEvents.trackGalleryPreviewNextClick(this, userId, audioModel != null ? audioModel.getAudioTitle() : "",
                                soundSource, isSyncMode ? "Sound Sync" : "Original Sound",
                                String.valueOf(model.getVideoDuration()), String.valueOf(videoMetric),
                                "SoundSyncAndOriginalSoundActivity");
                    } catch (Exception e) {
                        Logger.i(TAG, e.toString());
                    }
                    getIntent().hasExtra("collection_post_type");
                    openPreview();
                    audioModel = null;
                }
                isTranscoding = false;
            }
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
        }
    }

    /**
     * In sync mode the trimmer gets the clip's sync window. In original mode it gets the minimum
     * and maximum lengths. The result comes back as request 5.
     */
    private void openTrimmer(VideoProject videoProject, int currentItemPosition) {
        try {
            long leftTime;
            long rightTime;
            if (isSyncMode) {
                leftTime = videoProject.getSyncStart();
                rightTime = videoProject.getSyncEnd();
            } else {
                leftTime = AppConstants.minTrimMillis;
                rightTime = AppConstants.maxVideoMillis;
            }
            VideoTrimmerDynamicActivity.setTimeRange(leftTime, rightTime);
            Intent intent = new Intent(this, VideoTrimmerDynamicActivity.class);
            intent.putExtra("trim_file", videoProject);
            intent.putExtra("isAudioSync", isSyncMode);
            intent.putExtra("selected_pos", currentItemPosition);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Pauses only if the sound player exists and is playing.
     */
    private void pauseAudio() {
        try {
            if (originalPlayer != null && originalPlayer.isPlaying()) {
                originalPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private void stopProgressUpdates() {
        try {
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressUpdater);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops polling and pauses the clip player. In original mode the sound player is paused too.
     */
    private void pausePlayback() {
        try {
            stopProgressUpdates();
            if (syncPlayer != null && syncPlayer.isPlaying()) {
                syncPlayer.setPlayWhenReady(false);
            }
            if (!isSyncMode) {
                pauseAudio();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Acts as a toggle. If the player is already playing it pauses, and otherwise it seeks to the
     * clip's start and plays.
     */
    private void playFromClip(int index) {
        try {
            if (!syncPlayer.isPlaying()) {
                // position unset: start from the clip's beginning
                syncPlayer.seekTo(index, C.TIME_UNSET);
                syncPlayer.play();
            } else {
                pausePlayback();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Builds a new clip player. Every item is clipped to its sync window in sync mode or its trim
     * window otherwise, with the id set to the index. The playlist loops. In sync mode
     * updateCurrentClip mutes it and starts the sound.
     */
    private void preparePlayer(List values) {
        try {
            releaseVideoPlayer();
            if (isSyncMode) {
                releaseAudioPlayer();
            }
            currentSyncIndex = 0;
            syncPlayer = new SimpleExoPlayer.Builder(this).build();
            // Only the first player's volume is captured, so later players restore that value.
            if (originalVolume == -2.0F) {
                originalVolume = syncPlayer.getVolume();
            }
            List<MediaItem> concatenatedSource = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                VideoProject video = (VideoProject) values.get(i);
                concatenatedSource.add(isSyncMode
                        ? new MediaItem.Builder().setUri(video.getVideoPath()).setClipStartPositionMs(video.getSyncStart()).setClipEndPositionMs(video.getSyncEnd()).setMediaId("" + i).build()
                        : new MediaItem.Builder().setUri(video.getVideoPath()).setClipStartPositionMs(video.getTrimStart()).setClipEndPositionMs(video.getTrimEnd()).setMediaId("" + i).build());
            }
            syncPlayer.setMediaItems(concatenatedSource);
            syncPlayer.prepare();
            playerView.setPlayer(syncPlayer);
            playerView.requestFocus();
            playerView.setUseController(false);
            syncPlayer.addListener(this);
            updateCurrentClip(0, values);
            syncPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            syncPlayer.play();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Shows the loader and pauses everything, so nothing plays under it.
     */
    private void showLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
                AppUtils2.setLoadingAnimation(true, loadingAnimation);
                pausePlayback();
                stopProgressUpdates();
                pauseAudio();
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Shows or hides the progress popup. The animation flag is always true, whichever visibility
     * is passed.
     */
    private void setLoaderVisibility(View loaderView, int visibility) {
        try {
            loaderView.setVisibility(visibility);
            popupText.setText(R.string.preview_msg);
            creationProgress.setVisibility(visibility);
            popupText.setVisibility(visibility);
            AppUtils2.setLoadingAnimation(true, loadingAnimation);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * The bar runs from scrollOffset to the window's right edge, with its thumb at the left edge.
     */
    private void updateTimeSeekBar() {
        try {
            if (timeSeekBar != null) {
                timeSeekBar.setMaxValue(rightProgressPos);
                timeSeekBar.setMinValue(scrollOffset);
                timeSeekBar.setMinStartValue(leftProgressPos);
                timeSeekBar.apply();
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Handles request 5. A result whose rotation differs from the first clip's counts as changed.
     * In sync mode removals and changes go to the adjust copy and become pending. In original mode
     * they apply to clipList and rebuild the strip.
     */
    private void onTrimResult(Intent data) {
        try {
            boolean isRemovedFile = data.getBooleanExtra("isRemovedFile", false);
            boolean isChangedFile = data.getBooleanExtra("isChangedFile", false);
            VideoProject resultVideoProject = data.getParcelableExtra("trim_file");
            // -1 means the trimmer sent no position. remove or set at -1 then throws, and the
            // catch logs it.
            int position = data.getIntExtra("selected_pos", -1);
            if (resultVideoProject.getRotation() != ((VideoProject) getClipList().get(0)).getRotation()) {
                isChangedFile = true;
            }

            if (isRemovedFile) {
                if (syncAdapter != null && isSyncMode) {
                    hasPendingChanges = true;
                    originalClipList.remove(position);
                    syncClipsWithAudio(originalClipList);
                    // If the adjust copy empties, clipList is cleared too, so the check below
                    // closes the screen.
                    if (syncAdapter.getItems().size() == 0) {
                        getClipList().clear();
                    }
                } else if (originalSoundAdapter != null) {
                    getClipList().remove(position);
                    refreshPlayerAndFrames();
                }
                updateSyncAdjustList(originalClipList);
                updateOriginalSoundList();

                if (getClipList().size() == 0) {
                    finishWithResult(RESULT_CANCELED, true);
                }

            } else if (isChangedFile) {
                if (syncAdapter != null && isSyncMode) {
                    hasPendingChanges = true;
                    originalClipList.set(position, resultVideoProject);
                    syncClipsWithAudio(originalClipList);
                    updateSyncAdjustList(originalClipList);
                } else if (originalSoundAdapter != null) {
                    getClipList().set(position, resultVideoProject);
                    refreshPlayerAndFrames();
                }
                updateOriginalSoundList();
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Sets playWhenReady on the sound player if it exists.
     */
    private void resumeAudio() {
        try {
            if (originalPlayer != null) {
                originalPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * If the player reports STATE_READY, it resumes in place. Otherwise the playlist is rebuilt from
     * the window, and that also starts playback.
     */
    private void resumePlayback() {
        try {
            // Sync mode resumes the sound, and original mode restarts progress polling.
            if (isSyncMode) {
                resumeAudio();
            } else {
                startProgressUpdates();
            }
            if (playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() == Player.STATE_READY) {
                playerView.getPlayer().setPlayWhenReady(true);
            } else {
                updatePlaylistRange(leftProgressPos, rightProgressPos);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Copies the adjust list into clipList and clears the adjust list, then applies the sync
     * windows again. Nothing happens unless there are pending changes and a non-empty adjust list.
     */
    private void applyAdjustChanges() {
        try {
            if (hasPendingChanges) {
                if (originalClipList != null && originalClipList.size() > 0) {
                    // The copy replaces clipList only when clipList already has items.
                    if (clipList != null && clipList.size() > 0) {
                        clipList.clear();
                        clipList = cloneClips(originalClipList);
                        originalClipList.clear();
                    }
                    updateSyncAdjustList(getClipList());
                    syncClipsWithAudio(getClipList());
                    updateOriginalSoundList();
                    hasPendingChanges = false;
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Finds the first clip whose cumulative trim end reaches seekPos, and hands its index to
     * seekWithinRange. Example: clips of 5000 and a seek to 6500 stop at index 1. A seekPos past
     * the end finds no clip, and nothing happens.
     */
    private synchronized void seekToPosition(long seekPos) {
        long pos = 0L;
        try {
            pendingSeekPos = 0L;
            stopProgressUpdates();
            segmentStartTime = 0L;
            for (int i = 0; i < getClipList().size(); i++) {
                VideoProject video = (VideoProject) getClipList().get(i);
                segmentStartTime = pos;
                pos += video.getTrimEnd() - video.getTrimStart();
                if (pos >= seekPos) {
                    seekWithinRange(leftProgressPos, rightProgressPos, i, seekPos);
                    return;
                }
                Logger.i(TAG, "case 1");
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Finds the clip for seekPos at or after currentPlayIndex and stores the clip-local offset in
     * pendingSeekPos. onPlaybackStateChanged applies that offset once the player reports STATE_READY, and only in original
     * mode. Example: clips trimmed to 5000 each and a seek to 6500 resolve to clip 1 with an
     * offset of 1500.
     */
    private synchronized void seekWithinRange(long left, long right, int currentPlayIndex, long seekPos) {
        try {
            pendingSeekPos = 0L;
            stopProgressUpdates();
            long pos = 0L;
            for (int i = 0; i < getClipList().size(); i++) {
                VideoProject video = (VideoProject) getClipList().get(i);
                segmentStartTime = pos;
                pos += video.getTrimEnd() - video.getTrimStart();
                if (left <= pos && i >= currentPlayIndex) {
                    // The clip straddles the left edge and ends before the right. Its item starts
                    // at the left edge, so the offset is seekPos minus left.
                    if (segmentStartTime + video.getTrimStart() < left && pos < right) {
                        if (seekPos - left > 0L) {
                            pendingSeekPos = seekPos - left;
                        }
                        playFromClip(i);
                        return;
                    }
                    // The clip runs past the right edge. Only the seek clip, or clip 0, keeps an
                    // offset, measured from the later of left and the clip start. Example: window
                    // 3000..7000, clips of 5000 and a seek to 6000 give clip 1 an offset of 1000.
                    if (pos > right) {
                        if (currentPlayIndex != i && currentPlayIndex != 0 || video.getTrimEnd() == 0L) {
                            segmentStartTime = 0L;
                            pendingSeekPos = 0L;
                        } else if (seekPos - Math.max(left, segmentStartTime) > 0L) {
                            pendingSeekPos = seekPos - Math.max(left, segmentStartTime);
                        }
                        playFromClip(i);
                        return;
                    }
                    if (segmentStartTime + video.getTrimStart() < left) {
                        if (seekPos - left > 0L) {
                            pendingSeekPos = seekPos - left;
                        }
                        playFromClip(i);
                        return;
                    }
                    // The clip lies inside the window. The seek applies only at the seek index. An
                    // earlier index returns without moving.
                    if (video.getTrimEnd() - video.getTrimStart() > 0L && video.getTrimEnd() != 0L) {
                        if (currentPlayIndex != i) {
                            return;
                        }
                        if (seekPos - segmentStartTime > 0L) {
                            pendingSeekPos = seekPos - segmentStartTime;
                        }
                        playFromClip(i);
                        return;
                    }
                }
                // zero length clip at the seek index: move on to the next one
                if (i == currentPlayIndex) {
                    currentPlayIndex++;
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    // Used by the merge step's transcode listener (SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener).
    static void hideLoaderOf(SoundSyncAndOriginalSoundActivity activity) {
        activity.hideLoader();
    }

    static boolean isResumedOf(SoundSyncAndOriginalSoundActivity activity) {
        return activity.isResumed;
    }

    static ArrayList getFinalClipList(SoundSyncAndOriginalSoundActivity activity) {
        return activity.finalClipList;
    }

    static Future getTranscodeTask(SoundSyncAndOriginalSoundActivity activity) {
        return activity.transcodeTask;
    }

    static void processClipAt(SoundSyncAndOriginalSoundActivity activity, int index) {
        activity.processClip(index);
    }

    /**
     * Hides the loader and stops its animation.
     */
    private void hideLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
                AppUtils2.setLoadingAnimation(false, loadingAnimation);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Gives the adjust adapter the list passed in.
     */
    private void updateSyncAdjustList(List values) {
        if (syncAdapter != null) {
            syncAdapter.setItems(values);
        }
    }

    /**
     * The original adapter always shows clipList.
     */
    private void updateOriginalSoundList() {
        if (originalSoundAdapter != null) {
            originalSoundAdapter.setItems(getClipList());
        }
    }

    /**
     * When the adapter holds exactly one item, the reply replaces the list. Otherwise it is
     * appended as a further page. If no sound has been applied yet, the first sound is marked and
     * selected when no model exists. If a sound has been applied, the local sound is added again
     * at the head.
     */
    @Override
    public void onMusicLoaded(RecommendedMusicResponse recommendedMusicResponse) {
        try {
            isLoadingSounds = false;
            hideLoader();
            placeholderAnimation.setVisibility(View.GONE);
            if (recommendedMusicResponse != null &&
                    recommendedMusicResponse.getData() != null &&
                    recommendedMusicResponse.getData().getSoundList() != null) {
                try {
                    if (syncSoundAdapter != null && syncSoundAdapter.getItemCount() == 1) {
                        syncSoundAdapter.setItems(recommendedMusicResponse.getData().getSoundList());
                        if (!hasAudioLoaded) {
                            if (syncSoundAdapter != null && syncSoundAdapter.getItems() != null && syncSoundAdapter.getItems().size() > 0 &&
                                    syncSoundAdapter.getItems().get(0) instanceof RecommendedMusicResponse.DataBean.SoundListBean) {
                                syncSoundAdapter.getItems().get(0).setSelected(true);
                                syncSoundAdapter.notifyItemChanged(0);

                                if (audioModel == null) {
                                    selectSound(syncSoundAdapter.getItems().get(0));
                                }
                            }

                        } else {
                            selectLocalSound(audioModel);
                        }

                    } else {
                        syncSoundAdapter.appendItems(recommendedMusicResponse.getData().getSoundList());
                    }

                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    /**
     * Download callbacks log text that differs from their names. Only some of them hide the loader
     * or change state.
     */
    @Override
    public void onResume2(long taskId) {
        Logger.i(TAG, "OnDownloadRebuildStart taskId: " + taskId);
    }

    /**
     * STATE_READY is the same state resumePlayback checks before resuming in place. A pending
     * clip-local seek is applied once and cleared. In original mode progress polling starts.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            Logger.i(TAG, "state: " + state);
            if (state == Player.STATE_READY) {
                // seekTo with a position only moves within the current item, so the stored offset
                // is clip-local.
                if (!isSyncMode && pendingSeekPos > 0L) {
                    if (playerView != null && playerView.getPlayer() != null) {
                        Logger.i(TAG, "SeekPos: " + pendingSeekPos);
                        playerView.getPlayer().seekTo(pendingSeekPos);
                        pendingSeekPos = 0L;
                    }
                }
                if (!isSyncMode) {
                    startProgressUpdates();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    /**
     * Called when playback moves to another item. Items with a 0..0 window are outside the window
     * and are ignored. Otherwise the view and list selection follow the new clip, and polling
     * restarts in original mode.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        if (mediaItem != null) {
            try {
                Logger.i(TAG, "onMediaItemTransition: " + mediaItem.mediaId + " reason: " + reason);
                if (!TextUtils.isEmpty(mediaItem.mediaId)) {
                    MediaItem.ClippingProperties clipping = mediaItem.clippingProperties;
                    if (clipping.startPositionMs == 0L && clipping.endPositionMs == 0L) {
                        return;
                    }
                    if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
                        lastLeftPos = leftProgressPos;
                        lastRightPos = rightProgressPos;
                        if (lastLeftPos != leftProgressPos && lastRightPos != rightProgressPos) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updatePlaylistRange(leftProgressPos, rightProgressPos);
                                }
                            }, 100L);
                        }
                    }
                    // Ids are indexes. The adjust copy is used when it has items, and clipList
                    // otherwise.
                    int currentPlayingIndex = Integer.parseInt(mediaItem.mediaId);
                    if (originalClipList != null && originalClipList.size() > 0) {
                        updateCurrentClip(currentPlayingIndex, originalClipList);
                    } else if (clipList != null && clipList.size() > 0) {
                        updateCurrentClip(currentPlayingIndex, clipList);
                    }
                    if (!isSyncMode) {
                        startProgressUpdates();
                    }
                }
            } catch (NumberFormatException e) {
                Logger.i(TAG, e.toString());
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onSkip(long taskId) {
        Logger.i(TAG, "OnDownloadRebuildFinished taskId: " + taskId);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    /**
     * A sound whose source is a local file is applied directly as a non-suggested sound. Anything
     * else goes through selectSound, which uses a downloaded copy or starts a download.
     */
    @Override
    public void onSoundSelected(RecommendedMusicResponse.DataBean.SoundListBean sound) {
        try {
            if (!TextUtils.isEmpty(sound.getSourceURL()) && new File(sound.getSourceURL()).exists()) {
                AudioVideoModel audioVideoModel = new AudioVideoModel();
                audioVideoModel.setAudioArtist(sound.getArtistName());
                audioVideoModel.setAudioTitle(sound.getSoundName());
                audioVideoModel.setStringAudioId(sound.getId());
                audioVideoModel.setAudioPath(sound.getSourceURL());
                audioVideoModel.setThumbnailId(sound.getThumbnailImage());
                audioVideoModel.setOriginalAudioPath(sound.getOriginalPath());

                if (!TextUtils.isEmpty(audioVideoModel.getAudioPath())
                        && new File(audioVideoModel.getAudioPath()).exists()) {

                    switchTab(true, "s");
                    // update Audio Model
                    audioModel = audioVideoModel;
                    hasAudioLoaded = true;
                    isSuggestedAudio = false;
                    syncClipsWithAudio(getClipList());
                    audioType = "systemAudio";
                    preparePlayer(getClipList());
                    updateSyncAdjustList(getClipList());
                }
            } else {
                selectSound(sound);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onError2(long taskId) {
        Logger.i(TAG, "OnDownloadStarted taskId: " + taskId);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
        Player.EventListener.super.onIsLoadingChanged(value);
    }

    @Override
    public void onProgress(long taskId, double percent, long downloadLength) {
        Logger.i(TAG, "onDownloadProcess taskId: " + taskId + "percent: " + percent + " downloadLength: " + downloadLength);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onLoadingChanged(boolean value) {
        Player.EventListener.super.onLoadingChanged(value);
    }

    @Override
    public void onPause2(long taskId) {
        try {
            Logger.i(TAG, "OnDownloadCompleted taskId: " + taskId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                    // Relies on onEvent having set the path. The sound is saved to the database
                    // whenever the path is set. The player is rebuilt only if the screen is in the
                    // foreground.
                    if (!TextUtils.isEmpty(audioModel.getAudioPath())) {
                        if (new File(audioModel.getAudioPath()).exists()) {
                            hasAudioLoaded = true;
                            if (isResumed) {
                                switchTab(true, "s");
                                isSuggestedAudio = true;
                                audioType = "systemAudio";
                                syncClipsWithAudio(getClipList());
                                preparePlayer(getClipList());
                            }
                            updateSyncAdjustList(getClipList());
                        }
                        soundDownloader.saveDownloadedAudio(audioModel);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean value) {
        Player.EventListener.super.onIsPlayingChanged(value);
    }

    @Override
    public void onRepeatModeChanged(int value) {
        Player.EventListener.super.onRepeatModeChanged(value);
    }

    /**
     * A removal on the adjust side edits the copy and becomes pending. A removal on the original
     * side recomputes totalDuration before rebuilding the timeline, seek bar, player and lists. An
     * empty clipList closes the screen.
     */
    @Override
    public void onClipRemoved(int clipIndex, VideoProject clip, boolean isSyncOrOriginal) {
        try {
            if (isSyncOrOriginal && syncAdapter != null) {
                originalClipList.remove(clipIndex);
                updateSyncAdjustList(originalClipList);
                syncClipsWithAudio(originalClipList);
                hasPendingChanges = true;

                // Emptying the adjust copy also clears clipList, so the screen closes below.
                if (syncAdapter.getItems().size() == 0) {
                    getClipList().clear();
                }
            } else {
                getClipList().remove(clipIndex);
                totalDuration = 0L;
                for (VideoProject videoProject : (List<VideoProject>) getClipList()) {
                    if (videoProject != null)
                        totalDuration += videoProject.getTrimEnd() - videoProject.getTrimStart();
                }
                rebuildTimeline();
                updateTimeSeekBar();
                refreshPlayerAndFrames();
                updateSyncAdjustList(getClipList());
                updateOriginalSoundList();
            }
            if (getClipList().size() == 0) {
                finishWithResult(RESULT_CANCELED, true);
            }

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {
        Player.EventListener.super.onStaticMetadataChanged(metadataList);
    }

    /**
     * Also used by the touch callbacks and the loops that walk the timeline, which all read this
     * one list.
     */
    public List getClipList() {
        return clipList;
    }

    /**
     * Deletes any earlier file with the same name, so the rotation pass writes to a fresh path.
     * Returns an empty string when no external files folder is available.
     */
    public String getRotatedOutputPath(int index) {
        String outputFilePath = "";
        try {
            File dir = getExternalFilesDir(null);
            if (dir != null) {
                String absolutePath = dir.getAbsolutePath();
                if (clipList != null) {
                    String rotatedPath = absolutePath + File.separator + "_rotate_" + index + ".mp4";
                    File rotatedFile = new File(rotatedPath);
                    if (rotatedFile.exists()) {
                        rotatedFile.delete();
                    }
                    outputFilePath = rotatedPath;
                } else {
                    outputFilePath = absolutePath;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return outputFilePath;
    }

    /**
     * A change in the search query hides the placeholder and the loader.
     */
    @Override
    public void onQueryChanged(String query) {
        try {
            placeholderAnimation.setVisibility(View.GONE);
            hideLoader();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Retrying from the sound list opens the sound picker.
     */
    @Override
    public void onRetry() {
        try {
            openPickSound();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    public void onStart2(long taskId) {
        try {
            Logger.i(TAG, "ConnectionLost taskID:" + taskId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Stores the download's file name in the model made by downloadSound, and onPause2 later
     * checks that path.
     */
    @Override
    public void onEvent(long taskId, String fileName) {
        try {
            Logger.i(TAG, "OnDownloadbuildLocation taskId:" + taskId + " filename: " + fileName);
            audioModel.setAudioPath(fileName);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * The adapter passes the clip and its position, and the trimmer returns both under request 5.
     */
    @Override
    public void onTrimRequested(int position, Object clip) {
        try {
            openTrimmer((VideoProject) clip, position);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    /**
     * The play icon shows only while playback is paused.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        try {
            isPlayWhenReady = playWhenReady;
            Logger.i(TAG, "onPlayWhenReadyChanged: " + playWhenReady + " reason: " + reason);
            if (playWhenReady) {
                playPauseIcon.setVisibility(View.GONE);
            } else {
                playPauseIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Request codes: 5 from the trimmer (any result, with data), 3 from the sound picker, 7 from
     * the preview, 31 from the media picker and 32 from the sound trimmer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 5 && data != null) {
                onTrimResult(data);
            } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
                onSoundPicked(data);
            } else if (requestCode == 7 && resultCode == RESULT_OK) {
                finishWithResult(RESULT_OK, false);
            } else if (requestCode == 31 && resultCode == RESULT_OK) {
                onFilesAdded(data);
            } else if (requestCode == 32 && resultCode == RESULT_OK) {
                onSoundAdjusted(data);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * While a transcode runs, the first back press warns and a second within the debounce window
     * cancels the task and closes. Otherwise, back on the original tab goes to the sound tab, and
     * back on the adjust tab asks about unsaved edits or returns to the sound tab. Anything else
     * closes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        try {
            if (transcodeTask != null && !transcodeTask.isDone()) {
                if (!isWithinDebounce()) {
                    AppUtils.showToast(this, getString(R.string.making_video));
                    return;
                }
                transcodeTask.cancel(true);
            } else {
                if (!isSyncMode && originalParentLayout.getVisibility() == View.VISIBLE) {
                    switchTab(true, "s");
                    return;
                }
                if (isSyncMode && syncAdjustParentLayout.getVisibility() == View.VISIBLE) {
                    if (hasPendingChanges) {
                        showSaveChangesDialog();
                        return;
                    }
                    switchTab(true, "s");
                    hasPendingChanges = false;
                    return;
                }
            }
            finishWithResult(RESULT_CANCELED, true);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Tab labels switch tabs, and a tap on the screen toggles playback. The finish button is
     * blocked for one second against double taps. On the adjust tab it saves the edits. Elsewhere
     * it clones clipList, trims the copy to the window and starts the export chain.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == originalOptionText) {
                switchTab(false, "o");
            } else if (v == syncOptionText) {
                switchTab(true, "s");
            } else if (v == adjustClipText) {
                switchTab(true, "a");
            } else if (v == closePreviewButton) {
                if (hasPendingChanges) {
                    showSaveChangesDialog();
                } else {
                    onBackPressed();
                }
            } else if (v == finishButton) {
                finishButton.setEnabled(false);
                finishButton.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishButton.setEnabled(true);
                        finishButton.setClickable(true);
                    }
                }, 1000L);
                if (isSyncMode && syncAdjustParentLayout.getVisibility() == View.VISIBLE) {
                    //Apply Changes
                    applyAdjustChanges();
                    switchTab(true, "s");
                    return;
                }

                // The export works on a copy, so trimming it leaves the on-screen clips as they
                // were.
                finalClipList = cloneClips(getClipList());
                if (finalClipList == null)
                    return;
                trimClipsToRange(finalClipList);
            } else if (v == screenLayout) {
                if (playerView.getPlayer().isPlaying()) {
                    if (isSyncMode) {
                        pauseAudio();
                    }
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * audioModel is read both before and after initViews. clipList from the intent replaces the
     * empty list initViews made. The window starts at 0, and rebuildTimeline sets the right edge
     * from totalDuration, capped at the maximum length.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(this);
            }
            setContentView(R.layout.activity_sound_sync_original_sound_activity);

            if (getIntent() != null && getIntent().hasExtra("audio_model")) {
                audioModel = getIntent().getParcelableExtra("audio_model");
            }
            if (getIntent() != null && getIntent().hasExtra("pick_sound_title")) {
                pickSoundTitle = getIntent().getStringExtra("pick_sound_title");
            }
            if (getIntent() != null && getIntent().hasExtra("audioId")) {
                audioId = getIntent().getStringExtra("audioId");
            }
            if (getIntent() != null && getIntent().hasExtra("audioType")) {
                audioType = getIntent().getStringExtra("audioType");
            }
            if (getIntent() != null && getIntent().hasExtra("hash_tag_details")) {
                hashTagDetails = getIntent().getStringExtra("hash_tag_details");
            }

            initViews();

            if (getIntent() != null) {
                clipList = getIntent().getParcelableArrayListExtra("selected_files");
                if (getIntent().hasExtra("audio_model")) {
                    audioModel = getIntent().getParcelableExtra("audio_model");
                }
            }
            // The sound lists are set up before the timeline is built, so the player may start
            // before the range is set.
            initSoundLists();
            checkMixedMedia();
            totalDuration = 0L;
            leftProgressPos = 0L;
            rightProgressPos = 0L;

            for (VideoProject videoProject : (List<VideoProject>) getClipList()) {
                if (videoProject != null)
                    totalDuration += videoProject.getTrimEnd() - videoProject.getTrimStart();
            }
            rebuildTimeline();
            updateTimeSeekBar();

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
    }

    /**
     * Leaving the foreground releases both players and cancels a running transcode, so an export
     * does not survive a pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Logger.i(TAG, "onPause");
            isResumed = false;
            releaseAudioPlayer();
            releaseVideoPlayer();
            stopProgressUpdates();
            try {
                if (transcodeTask != null && !transcodeTask.isDone()) {
                    transcodeTask.cancel(true);
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i(TAG, "onRestart");
    }

    /**
     * Skips the first resume after creation. Later resumes rebuild the player only if the loader
     * is hidden. Sync mode prefers the adjust copy. Original mode reapplies the window.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            isResumed = true;
            Logger.i(TAG, "onResume");
            if (!isSkipNextResume) {
                if (loaderView != null && loaderView.getVisibility() != View.VISIBLE) {
                    if (isSyncMode) {
                        preparePlayer(originalClipList != null && originalClipList.size() > 0 ? originalClipList : getClipList());
                    } else {
                        preparePlayer(getClipList());
                        updatePlaylistRange(leftProgressPos, rightProgressPos);
                    }
                }
            } else {
                isSkipNextResume = false;
            }

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_ImgtoVideo_Preview", "start", "", "", "", "", "", "",
                    "", "", "", "131");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Releases both players and logs the screen exit.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Logger.i(TAG, "onStop");
            releaseVideoPlayer();
            releaseAudioPlayer();
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_ImgtoVideo_Preview", "exit", "", "", "", "", "", "",
                    "", "", "", "131");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Scrolls the adjust or original list to the tapped item after 50 ms. The tab name must match
     * the list, and the index must not exceed the list size.
     */
    @Override
    public void onTabTapped(int selectedTab, String selectedForTab) {
        Handler handler;
        Runnable runnable;
        if (syncAdjustRecycler != null && selectedTab != -1 && selectedForTab.equalsIgnoreCase("SyncSound")) {
            if (syncAdapter == null || syncAdapter.getItems().size() < selectedTab) {
                return;
            }
            handler = new Handler();
            runnable = () -> scrollSyncAdjustTo(selectedTab);
        } else {
            if (originalSoundRecycler == null || selectedTab == -1 || !selectedForTab.equalsIgnoreCase("Original")) {
                return;
            }
            if (originalSoundAdapter == null || originalSoundAdapter.getItems().size() < selectedTab) {
                return;
            }
            handler = new Handler();
            runnable = () -> scrollOriginalSoundTo(selectedTab);
        }
        handler.postDelayed(runnable, 50L);
    }

    @Override
    public void onComplete2(long taskId) {
        Logger.i(TAG, "OnDownloadPaused taskId: " + taskId);
        try {
            hideLoader();
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * In sync mode files are added to the adjust copy, up to 10. Otherwise
     * finishWithResult(RESULT_OK, true) opens the picker for clipList.
     */
    @Override
    public void onAddFilesRequested() {
        try {
            if (isSyncMode && originalClipList != null) {
                if (originalClipList.size() < 10) {
                    Intent intent = new Intent(this, AddVideoImagePickerActivity.class);
                    intent.putExtra("add_files", true);
                    intent.putExtra("file_count", originalClipList.size());
                    startActivityForResult(intent, 31);
                    return;
                }
                Toast.makeText(this, getString(R.string.up_to_10_video_images_can_be_selected_at_a_time),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            finishWithResult(RESULT_OK, true);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    /**
     * Opens the sound trimmer (request 32) for the current sound if its file exists. The original
     * path falls back to the current path when it is empty.
     */
    @Override
    public void onSoundAction(RecommendedMusicResponse.DataBean.SoundListBean sound, int position) {
        if (!TextUtils.isEmpty(audioModel.getAudioPath())) {
            if (new File(audioModel.getAudioPath()).exists()) {
                if (TextUtils.isEmpty(audioModel.getOriginalAudioPath())) {
                    audioModel.setOriginalAudioPath(audioModel.getAudioPath());
                }
                Intent intent = new Intent(this, AudioTrimmerFromAdjustSoundActivity.class);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("screen", "Sound Sync");
                startActivityForResult(intent, 32);
            } else {
                AppUtils.showToast(this, getString(R.string.not_exist_file));
            }
        }
    }

    /**
     * Hides the loader on the UI thread.
     */
    @Override
    public void onStop2(long taskId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });
            Logger.i(TAG, "OnDownloadFinished: taskId: " + taskId);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }
}
