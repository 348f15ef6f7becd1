/*
 * A custom view that plays one audio source with ExoPlayer, shows a horizontally scrolling frame
 * strip under a two-thumb range bar for choosing a start and end, and cuts that span to a file
 * with the transcoder. One of initAudio or initAudioWithId prepares the player and wires the
 * listeners. The first time the player reports READY, initSeekBarForDuration reads the duration,
 * sizes the playback seekbar, builds the range bar once and starts playback. Range-bar drags and
 * timeline scrolls both rewrite leftProgressPos and rightProgressPos, and a polling runnable stops
 * playback at the right bound. onFinishClicked disables the finish button and runs trimAudio,
 * which reports through the listener given to setOnTrimVideoListener.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.otaliastudios.transcoder.strategy.TrackStrategy;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import app.analytics.MySoundEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import adapter.TrimmerFrameAdapter;

import listener.VideoListener;
import listener.VideoTrimListener;

import frames.FrameCache;
import frames.FrameExtractor;
import frames.FrameRequest;
import frames.MainHandler;
import in.weldalix.vi_tok.videoedit.trimmer.utils.RangeSeekBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

public class JetAudioTrimmer extends FrameLayout {
    private static final String TAG = JetAudioTrimmer.class.getSimpleName();

    /**
     * Shortest allowed selection in milliseconds; trimAudio accepts selections and sources down to
     * 500 ms below this value.
     */
    private static final int MIN_LENGTH = (int) AppConstants.minTrimMillis;

    /**
     * Pixel width of the timeline from FrameExtractor; setupRangeSeekBar scales it by zoomLevel to
     * size the frame strip.
     */
    private final int viewWidth = FrameExtractor.timelineWidth;

    /**
     * scrollDragging records whether the last onScrolled moved further than scrollThreshold from
     * scrollOffset; scrolling is true while a thumb is being moved or the timeline is scrolled
     * away from its start.
     */
    private boolean scrollDragging;
    private boolean scrolling;
    private int scrollThreshold;

    /**
     * Scroll position from the last onScrolled call that passed the threshold check, used as the
     * reference for the next one.
     */
    private int scrollOffset;

    /**
     * Receives trim results, progress, errors and cancel; the close button, transcoder callbacks
     * and several error paths call it.
     */
    private VideoTrimListener trimListener;

    private String title;
    private String artistName;
    private String audioIdentifier;
    /**
     * Compared with "TemplatePreviewActivity" to choose the template duration limits instead of
     * the normal ones; an empty value selects the normal limits.
     */
    private String caller_name = "";

    private RecyclerView framesRecyclerView;

    /**
     * Set by the transcoder validator to true when the output track is not being transcoded.
     */
    private boolean canSeek;
    private ImageView playPauseButton;

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private CrystalSeekbar seekbar;
    private LinearLayout seekBarLayout;

    /**
     * Re-enables the finish button after a failed trim so the user can try again; the null check
     * allows it to run before initView has found the button.
     */
    public void enableFinishButton() {
        try {
            if (finishButton != null) {
                finishButton.setClickable(true);
                finishButton.setEnabled(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Number of frames in the timeline, ten times the ratio of media duration to the initial
     * selection, computed in setupRangeSeekBar.
     */
    private int zoomLevel;
    private String destinationPath;

    /**
     * Cancels pending frame-cache and main-handler work started for the timeline frames.
     */
    public void cancelBackgroundTasks() {
        FrameCache.cancelAll("", true);
        MainHandler.cancelAll("");
    }

    private View tipView;

    private LottieAnimationView musicAnimation;
    /**
     * Start and end of the selection as absolute positions in the source, in milliseconds: the
     * range bar's own values plus timelineOffset.
     */
    private long leftProgressPos
            ;
    private long rightProgressPos;

    /**
     * Created once, lazily, in setupRangeSeekBar after the duration is known; it stays null until
     * then, so the scroll listener checks it.
     */
    private RangeSeekBar rangeSeekBar;

    private Handler uiHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * Raw list of MIME type strings filled by addSupportedTypes.
     */
    private ArrayList supportedTypes;
    private TextView finishButton;
    private TextView titleView, artistView;
    private TextView timeDiffView;
    private RelativeLayout screen;
    private ImageView audioImage;

    private Context context;
    /**
     * Future returned by the transcoder; releasePlayer cancels it if it has not finished.
     */
    private Future transcodeTask;
    /**
     * outputOptions holds the audio track strategy and transcodeOptions the video track strategy,
     * both built in trimAudio right before transcoding.
     */
    private TrackStrategy outputOptions;
    private TrackStrategy transcodeOptions;

    private Uri audioUri;
    private String outputPath;
    private String referenceId;
    /**
     * Raw pointer values from onPointerMoved, passed unchanged to onFinishTrimWithHandles when the
     * host is an AudioTrimmerActivity.
     */
    private long leftHandleValue;
    private long rightHandleValue;

    /**
     * Caller's limit on selection length in milliseconds; zero or less means no caller limit, and
     * the limits from FrameExtractor apply.
     */
    private long maxTrimLength;
    private String imageUrl;
    LinearLayout closePreviewLayout;

    public JetAudioTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the whole view tree in initView; no media is attached until initAudio or
     * initAudioWithId runs.
     */
    public JetAudioTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void addSupportedTypes() {
        try {
            supportedTypes.add("video/mp4");
            supportedTypes.add("video/mpg");
            supportedTypes.add("video/avi");
            supportedTypes.add("video/flv");
            supportedTypes.add("video/wmv");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the horizontal scroll distance in pixels as index of the first visible item times
     * that item's width minus its left edge, which assumes all frame items share one width. For
     * example, index 3, width 100 and left -20 give 300 + 20 = 320. With item 0 showing and its
     * left edge recyclerPadding pixels in, the result is -recyclerPadding, which onScrolled treats
     * as the unscrolled start.
     */
    private int computeScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) framesRecyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        return firstVisiblePosition * firstVisibleView.getWidth() - firstVisibleView.getLeft();
    }

    /**
     * Called by onFinishClicked so a second tap cannot start another trim; error paths in
     * trimAudio and onTranscodeFailed turn the button back on, while paths that deliver a finished
     * trim leave it off.
     */
    private void disableFinishButton() {
        try {
            finishButton.setClickable(false);
            finishButton.setEnabled(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inflates the layout, creates the player and wires the click and seekbar listeners;
     * everything runs inside one try so a missing view only logs.
     */
    private void initView(Context context) {
        try {
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.view_time_line_audio, this, true);
            playerView = findViewById(R.id.video_loader);
            seekbar = findViewById(R.id.seekbar);
            // The player is created here but attached to playerView only in initAudio or
            // initAudioWithId, so playerView.getPlayer() is null until then and the listeners
            // below check for that.
            player = new SimpleExoPlayer.Builder(getContext()).build();
            seekBarLayout = findViewById(R.id.seekBarLayout);
            tipView = findViewById(R.id.video_shoot_tip);
            playPauseButton = findViewById(R.id.iv_playPause);
            musicAnimation = findViewById(R.id.music_lotty);
            supportedTypes = new ArrayList();
            finishButton = findViewById(R.id.finishBtn);
            titleView = findViewById(R.id.title);
            artistView = findViewById(R.id.artist);
            titleView.setClickable(true);
            artistView.setClickable(true);
            // LinkMovementMethod lets links inside the HTML set later by initSeekBarForDuration
            // respond to taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            artistView.setMovementMethod(LinkMovementMethod.getInstance());
            closePreviewLayout = findViewById(R.id.close_preview);
            timeDiffView = findViewById(R.id.time_diff);
            screen = findViewById(R.id.screen);
            audioImage = findViewById(R.id.audio_image);
            screen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
            closePreviewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    trimListener.onCancel();
                }
            });
            // The recycler and its scroll listener are set up now, while the frame count and item
            // decoration are added later in setupRangeSeekBar.
            setupFramesRecycler();
            addSupportedTypes();

            playPauseButton.setOnClickListener(view -> {
                if (playerView.getPlayer() != null) {
                    togglePlayback();
                }
            });

            // When the user releases the playback seekbar, the player seeks only if the value lies
            // strictly inside the selection; otherwise the thumb snaps to the nearest bound. With
            // a selection of 5000 to 20000, a release at 25000 moves the thumb to 20000 without
            // seeking.
            seekbar.setOnSeekbarFinalValueListener(number -> {
                long value = (Long) number;
                // The change listener below pauses the player when a user drag begins on a playing
                // track, so this toggle starts playback again after the drag.
                togglePlayback();
                if (value > leftProgressPos && value < rightProgressPos) {
                    playerView.getPlayer().seekTo(value);
                }
                if (value > rightProgressPos) {
                    seekbar.setMinStartValue((int) rightProgressPos).apply();
                } else if (value < leftProgressPos) {
                    seekbar.setMinStartValue((int) leftProgressPos).apply();
                    // seekTo also pauses the player and shows the play button when it is playing.
                    if (playerView.getPlayer().getPlayWhenReady()) {
                        seekTo(leftProgressPos);
                    }
                }
            });
            // Pausing on a user drag stops updateProgress from pushing the thumb back to the
            // playing position while the finger moves it.
            seekbar.setOnSeekbarChangeListener((number, fromUser) -> {
                if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                    if (fromUser) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        stopProgressUpdates();
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeSeekBarListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onPointerMoved(float value, boolean isPlaying) {
            try {
                if (isPlaying) {
                    leftHandleValue = (long) value;
                } else {
                    rightHandleValue = (long) value;
                }
            } catch (Exception e) {
                Logger.info(TAG, e.toString());
            }
        }

        @Override
        public void onRangeChanged(RangeSeekBar changedBar, long minVal, long maxVal, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            try {
                Logger.debug(TAG, "-----minValue----->>>>>>" + minVal);
                Logger.debug(TAG, "-----maxValue----->>>>>>" + maxVal);
                leftProgressPos = minVal + timelineOffset;
                rightProgressPos = maxVal + timelineOffset;
                Logger.debug(TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                Logger.debug(TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrolling = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        scrolling = false;
                        // Lifting the finger seeks to the new start so the preview begins at the
                        // selection.
                        seekTo((int) leftProgressPos);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrolling = true;
                        break;
                    default:
                        break;
                }
                // Passes the absolute positions back to the bar and refreshes the selected-length
                // text.
                rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                updateSelectedText();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Milliseconds of source scrolled off the left edge of the timeline; zero at the start and
     * recomputed in onScrolled.
     */
    private long timelineOffset;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug(TAG, "newState = " + newState);
            // Once scrolling stops, the playback seekbar is resized to the current window and the
            // player jumps to the new start.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (seekbar != null) {
                    // If the end passes the caller's limit or the app maximum, the seekbar spans
                    // timelineOffset to rightProgressPos; otherwise, with a caller limit, it spans
                    // the offset-adjusted start to maxTrimLength. For example, with maxTrimLength
                    // 15000 and an end at 25000 the first branch applies; with no caller limit and
                    // an end within the app maximum the seekbar is left as it was.
                    if ((maxTrimLength > 0 && rightProgressPos > maxTrimLength) || rightProgressPos > AppConstants.maxVideoMillis) {
                        seekbar.setMaxValue(rightProgressPos);
                        seekbar.setMinValue(timelineOffset);
                        seekbar.setMinStartValue(leftProgressPos);
                        seekbar.apply();
                    } else if (maxTrimLength > 0) {
                        seekbar.setMaxValue(maxTrimLength);
                        seekbar.setMinValue(leftProgressPos - timelineOffset);
                        seekbar.setMinStartValue(leftProgressPos - timelineOffset);
                        seekbar.apply();
                    }
                }
                seekTo(leftProgressPos);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                int scrollPosition;
                scrolling = false;
                scrollPosition = computeScrollPosition();
                // Movements smaller than scrollThreshold are ignored and leave scrollOffset
                // unchanged.
                if (Math.abs(scrollOffset - scrollPosition) < scrollThreshold) {
                    scrollDragging = false;
                    return;
                }
                scrollDragging = true;
                // At the unscrolled start the offset is zero, so the selection is exactly the
                // range bar's own values.
                if (scrollPosition == -FrameExtractor.recyclerPadding) {
                    timelineOffset = 0;
                    if (rangeSeekBar != null) {
                        leftProgressPos = rangeSeekBar.getSelectedMinValue();
                        rightProgressPos = rangeSeekBar.getSelectedMaxValue();
                        rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                        rangeSeekBar.invalidate();
                        updateSelectedText();
                    }
                } else {
                    if (rangeSeekBar == null) return;
                    scrolling = true;
                    // pixelsPerMillisecond is duration divided by the strip's pixel width, so
                    // multiplying the pixels scrolled from the start gives milliseconds. With
                    // 60000 ms over 2000 pixels it is 30, and 120 pixels from the start give an
                    // offset of 3600 ms.
                    timelineOffset = (long) (pixelsPerMillisecond * (FrameExtractor.recyclerPadding + scrollPosition));
                    leftProgressPos = rangeSeekBar.getSelectedMinValue() + timelineOffset;
                    rightProgressPos = rangeSeekBar.getSelectedMaxValue() + timelineOffset;
                    Logger.debug(TAG, "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                    // Playback is paused while the timeline moves so it cannot run past a
                    // selection that is changing.
                    if (playerView.getPlayer().isPlaying()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        playPauseButton.setVisibility(VISIBLE);
                        stopMusicAnimation();
                        stopProgressUpdates();
                    }
                    rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);

                    rangeSeekBar.invalidate();
                    updateSelectedText();
                }
                scrollOffset = scrollPosition;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Builds the range bar only on the first call, sizes the frame strip from the duration and
     * initial selection, and derives the scale factors. It reads duration, so it must run after
     * initSeekBarForDuration has set it.
     */
    private void setupRangeSeekBar() {
        try {
            if (rangeSeekBar != null) return;
            // The selectable length is capped by the caller's limit or the media duration
            if (caller_name != null && caller_name.equalsIgnoreCase("TemplatePreviewActivity")) {
                // The end is the smaller of the caller limit, or the duration when there is no
                // limit, and the cap for this caller; with 90000 ms of audio, no limit and a 30000
                // ms cap, the end becomes 30000.
                if (this.maxTrimLength > 0) {
                    if (this.maxTrimLength <= FrameExtractor.templateMaxShootTime) {
                        this.rightProgressPos = this.maxTrimLength;
                    } else {
                        this.rightProgressPos = FrameExtractor.templateMaxShootTime;
                    }
                } else if (duration <= FrameExtractor.templateMaxShootTime) {
                    this.rightProgressPos = duration;
                } else {
                    this.rightProgressPos = FrameExtractor.templateMaxShootTime;
                }
            } else {
                if (this.maxTrimLength > 0) {
                    if (this.maxTrimLength <= FrameExtractor.maxShootDuration) {
                        this.rightProgressPos = this.maxTrimLength;
                    } else {
                        this.rightProgressPos = FrameExtractor.maxShootDuration;
                    }
                } else if (duration <= FrameExtractor.maxShootDuration) {
                    this.rightProgressPos = duration;
                } else {
                    this.rightProgressPos = FrameExtractor.maxShootDuration;
                }
            }

            this.leftProgressPos = 0;
            int currentLeftThumb;
            // When the whole source fits in the selection, the strip is exactly viewWidth wide
            // with zoom 10 and the end is pulled back to the duration.
            if (duration <= rightProgressPos) {
                currentLeftThumb = this.viewWidth;
                rightProgressPos = duration;
                zoomLevel = 10;

            } else {
                // Otherwise zoom is ten times duration over selection, truncated; 90000 over 30000
                // gives 30, and the strip becomes (viewWidth / 10) * 30 pixels, three view widths,
                // with integer division applied first.
                zoomLevel = (int) (((float) duration / (float) rightProgressPos) * 10);
                currentLeftThumb = (this.viewWidth / 10) * zoomLevel;
            }
            if (framesAdapter != null)
                framesAdapter.setFrameCount(zoomLevel);
            // The decoration receives the same padding that computeScrollPosition reports at the
            // start, plus the zoom level.
            framesRecyclerView.addItemDecoration(new FrameRequest(FrameExtractor.recyclerPadding, zoomLevel));
            rangeSeekBar = new RangeSeekBar(context, leftProgressPos, rightProgressPos);
            rangeSeekBar.setSelectedMinValue(this.leftProgressPos);
            rangeSeekBar.setSelectedMaxValue(this.rightProgressPos);
            rangeSeekBar.setTimeRange(this.leftProgressPos, this.rightProgressPos);
            if (caller_name != null && caller_name.equalsIgnoreCase("TemplatePreviewActivity")) {
                // With a caller limit, the minimum shoot time passed to the bar equals the initial
                // selection length; without one, the template or normal minimum applies.
                if (this.maxTrimLength > 0) {
                    rangeSeekBar.setMinShootTime(rightProgressPos);
                } else {
                    rangeSeekBar.setMinShootTime(FrameExtractor.templateMinShootTime);
                }
            } else {
                if (this.maxTrimLength > 0) {
                    rangeSeekBar.setMinShootTime(rightProgressPos);
                } else {
                    rangeSeekBar.setMinShootTime(FrameExtractor.minShootDuration);
                }
            }
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarListener);
            seekBarLayout.addView(rangeSeekBar);
            // Milliseconds of source per pixel of strip, despite the name; onScrolled converts
            // scroll distance to timelineOffset with it. The float casts keep the fraction.
            pixelsPerMillisecond = (duration * 1.0f) / (currentLeftThumb * 1.0f);
            // Pixels of view width per millisecond of the initial selection.
            timeScale = viewWidth * 1.0f / (this.rightProgressPos - this.leftProgressPos);
            updateSelectedText();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private float timeScale;
    private float pixelsPerMillisecond;

    /**
     * Sets up a horizontal list of timeline frames and attaches the scroll listener that turns
     * scrolling into timelineOffset.
     */
    private void setupFramesRecycler() {
        try {
            framesRecyclerView = findViewById(R.id.video_frames_recyclerView);
            framesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            framesAdapter = new TrimmerFrameAdapter(context);
            framesRecyclerView.setAdapter(framesAdapter);
            framesRecyclerView.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Cuts the audio between the selected positions into the output path, or hands the source back
     * directly when no cut is needed.
     */
    private void trimAudio() {
        try {
            // Selection length; the checks below compare it with MIN_LENGTH minus 500 and with
            // maxShootDuration.
            long diffMs = rightProgressPos - leftProgressPos;
            if (audioUri == null) {
                trimListener.onError(context.getString(R.string.un_supported_audio));
                enableFinishButton();
                return;
            }
            // With MIN_LENGTH at 3000, a 2600 ms selection passes and a 2400 ms one falls through
            // to the error and re-enables the button.
            if (diffMs < MIN_LENGTH - 500) {
                trimListener.onError(context.getString(R.string.min_video_length_msg));
            } else if (diffMs <= FrameExtractor.maxShootDuration) {
                // Toggling and then pausing leaves the player paused either way: a playing track
                // is paused by the toggle, and a paused one is started by the toggle and stopped
                // by pause.
                togglePlayback();

                pause();

                // Duration and MIME type are read from the source's own metadata; this local
                // duration shadows the field of the same name.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                final long duration;
                final String mimeType;
                try {
                    mmr.setDataSource(getContext(), audioUri);
                    // parseLong throws when the duration key is missing, which lands in the outer
                    // catch and reports trim_error_not_possible.
                    duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                } finally {
                    mmr.release();
                }

                Logger.info("Saved Trim", mimeType);

                // The end is clamped so the clip never asks for time past the source.
                if (rightProgressPos > duration) {
                    rightProgressPos = duration;
                }
                if (duration < (MIN_LENGTH - 500)) {
                    if (trimListener != null) {
                        trimListener.onError(getContext().getString(R.string.audio_duration_error));
                    }
                    try {
                        AppUtils.logEvent(context, "Interaction", "Failure",
                                getContext().getString(R.string.audio_duration_error), "", "SCR_AudioTrim",
                                "Fail audio trimming", "", "", "", "", referenceId, duration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "",
                                String.valueOf(131));
                    } catch (Exception ex) {
                        Logger.info(TAG, "Trimmer audio");
                    }
                    enableFinishButton();
                    return;
                } else if (MIN_LENGTH - 500 <= duration && duration <= MIN_LENGTH && !mimeType.contains("video")) {
                    if (trimListener != null && referenceId.equalsIgnoreCase("")) {
                        if (context instanceof AudioTrimmerActivity) {
                            trimListener.onFinishTrimWithHandles(audioUri, leftProgressPos, rightProgressPos,
                                    titleView.getText().toString(), duration, leftHandleValue, rightHandleValue);
                        } else {
                            trimListener.onFinishTrim(audioUri, leftProgressPos, rightProgressPos,
                                    titleView.getText().toString(), duration);
                        }
                    }
                    return;
                } else if (leftProgressPos == 0 && rightProgressPos == duration && !mimeType.contains("video")) {

                    if (trimListener != null) {
                        if (context instanceof AudioTrimmerActivity) {
                            trimListener.onFinishTrimWithHandles(audioUri, leftProgressPos, rightProgressPos,
                                    titleView.getText().toString(), duration, leftHandleValue, rightHandleValue);
                        } else {
                            trimListener.onFinishTrim(audioUri, leftProgressPos, rightProgressPos,
                                    titleView.getText().toString(), duration);
                        }
                    }
                    return;
                } else {

                    if (trimListener != null) {
                        trimListener.onStartTrim();
                    }
                    // Any existing file at the output path is deleted before the transcoder writes
                    // there.
                    if (outputPath != null) {
                        File file = new File(outputPath);
                        if (file.exists())
                            file.delete();
                    }

                    Logger.info(TAG, " mLeftProgressPos: " + leftProgressPos + " mRightProgressPos: " + rightProgressPos);

                    outputOptions = DefaultAudioStrategy.builder().channels(-1)
                            .sampleRate(AppConstants.bitRate)
                            .build();
                    // Video tracks keep their size through PassThroughResizer and are set to 30
                    // frames per second.
                    transcodeOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer())
                            .frameRate(30)
                            .build();
                    TranscoderOptions.Builder transcode = Transcoder.into(outputPath);
                    UriDataSource clip = new UriDataSource(context, audioUri);
                    // The transcoder works in microseconds
                    final long endMs = rightProgressPos * 1000;
                    // For example, a start at 12000 ms becomes 12000000 for the clip source.
                    long startMs = leftProgressPos * 1000;
                    transcode.addDataSource(new ClipDataSource(clip, startMs, endMs));
                    // The transcoder calls back through this listener; only completion and failure
                    // reach the trim listener's result and error methods.
                    transcodeTask = transcode.setListener(new TranscoderListener() {

                        @Override
                        public void onTranscodeCompleted(int code) {
                            Logger.info(TAG, "onTranscodeCompleted" + code);

                            if (context instanceof AudioTrimmerActivity) {
                                trimListener.onFinishTrimWithHandles(Uri.parse(outputPath), leftProgressPos, rightProgressPos,
                                        titleView.getText().toString(), duration, leftHandleValue, rightHandleValue);
                            } else {
                                trimListener.onFinishTrim(Uri.parse(outputPath), leftProgressPos, rightProgressPos, titleView.getText().toString(), duration);
                            }
                            try {
                                MySoundEvents.trackTrimAudioNextClick(context, audioIdentifier, title, artistName, leftProgressPos + "", rightProgressPos + "", JetAudioTrimmer.this.duration + "");
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onTranscodeFailed(Throwable exception) {
                            Logger.info(TAG, "onTranscodeFailed" + exception);
                            try {
                                AppUtils.logEvent(context, "Interaction", "Fail",
                                        "Fail onTranscodeFailed", "", "SCR_AudioTrim",
                                        "onTranscodeFailed", "", "", "", "", referenceId,
                                        duration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "",
                                        String.valueOf(131));
                            } catch (Exception e) {
                                Logger.info(TAG, "Trim");
                            }
                            trimListener.onError(context.getString(R.string.un_supported_audio));
                            enableFinishButton();
                        }

                        @Override
                        public void onTranscodeCanceled() {
                            Logger.info(TAG, "onTranscodeCanceled");
                        }

                        @Override
                        public void onTranscodeProgress(double progress) {
                            Logger.info(TAG, "onTranscodeProgress" + progress + " " + endMs + " " + audioUri);
                            trimListener.onProgress(progress);
                        }


                    })
                            .setAudioTrackStrategy(outputOptions)
                            .setVideoTrackStrategy(transcodeOptions)
                            .setVideoRotation(0)
                            .setValidator(new DefaultValidator() {
                                @Override
                                public boolean validate(TrackStatus output, TrackStatus from) {
                                    canSeek = !output.isTranscoding();
                                    return super.validate(output, from);
                                }
                            })
                            .transcode();
                    // Returning here skips the enableFinishButton below; the button comes back
                    // only if transcoding fails.
                    return;
                }
            } else {
                trimListener.onError(context.getString(R.string.max_trim_video_msg));
            }
            // Reached after the too-short and too-long errors so the user can try again.
            enableFinishButton();
        } catch (Exception e) {
            if (trimListener != null) {
                trimListener.onError(getContext().getString(R.string.trim_error_not_possible));
            }
            enableFinishButton();
        }
    }

    /**
     * Disabling first keeps repeated taps from starting more than one trim.
     */
    public void onFinishClicked() {
        disableFinishButton();
        trimAudio();
    }

    public void pause() {
        pausePlayer();
    }

    /**
     * Counts READY events handled, so initSeekBarForDuration and autoplay run once per view.
     */
    private int playStartCount = 0;

    public void pausePlayer() {
        try {
            if (playerView.getPlayer() != null) {
                if (playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().setPlayWhenReady(false);
                    playPauseButton.setVisibility(VISIBLE);
                    stopProgressUpdates();
                    stopMusicAnimation();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Unlike pausePlayer, this rewinds to the selection start before pausing, so the next play
     * starts from the left bound.
     */
    public void stopPlayback() {
        try {
            if (playerView.getPlayer() != null) {
                if (playerView.getPlayer().isPlaying()) {
                    seekTo(leftProgressPos);
                    playerView.getPlayer().setPlayWhenReady(false);
                    playPauseButton.setVisibility(VISIBLE);
                    stopProgressUpdates();
                    stopMusicAnimation();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops polling, releases the player and clears the field, then cancels an unfinished
     * transcode.
     */
    public void releasePlayer() {
        try {
            stopProgressUpdates();
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
                player.stop(true);
                player.release();
                player = null;
            }
            if (transcodeTask != null && !transcodeTask.isDone()) {
                transcodeTask.cancel(true);
            }
        } catch (Exception e) {
            Logger.info(TAG, "release player" + e);
        }
    }

    /**
     * Each run calls updateProgress, which posts this runnable again until playback reaches the
     * end of the selection.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private Handler progressHandler = new Handler();

    private void stopProgressUpdates() {
        try {
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Media duration in milliseconds from the player, set in initSeekBarForDuration; it is zero
     * until the first READY.
     */
    private long duration;

    /**
     * Sizes the playback seekbar from the player's duration, shows the title and artist, builds
     * the range bar, picks the tip text and starts playback. For example, a 45000 ms track with a
     * 15000 ms caller limit gets a seekbar maximum of 15000, provided 15000 is within
     * maxShootDuration.
     */
    private void initSeekBarForDuration() {
        try {
            duration = playerView.getPlayer().getDuration();
            if (duration < AppConstants.maxVideoMillis) {
                if (maxTrimLength > 0) {
                    if (duration < maxTrimLength) {
                        seekbar.setMaxValue(duration);
                    } else if (maxTrimLength <= FrameExtractor.maxShootDuration) {
                        seekbar.setMaxValue(maxTrimLength);
                    } else {
                        seekbar.setMaxValue(FrameExtractor.maxShootDuration);
                    }
                } else {
                    seekbar.setMaxValue(duration);
                }
            } else {
                seekbar.setMaxValue(AppConstants.maxVideoMillis);
            }
            seekbar.apply();
            titleView.setText(Html.fromHtml(title));
            if (artistName != null) artistView.setText(Html.fromHtml(artistName));
            // Must come after duration is assigned above, since setupRangeSeekBar derives the
            // selection and zoom from it.
            setupRangeSeekBar();
            if (playerView.getPlayer().getDuration() < FrameExtractor.minShootDuration + 1000) {
                ((TextView) tipView).setText(context.getString(R.string.drag_to_select_clips_less_30_seconds_of_posting_audio));
            } else {
                ((TextView) tipView).setText(context.getString(R.string.drag_to_select_clips_within_30_seconds_of_posting_audio));
            }
            togglePlayback();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Flips between playing and paused and keeps the play button, music animation and progress
     * polling in step with the player.
     */
    private void togglePlayback() {
        try {
            if (playerView != null && playerView.getPlayer() != null) {
                if (playerView.getPlayer() != null) {
                    if (playerView.getPlayer().isPlaying()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        playPauseButton.setVisibility(VISIBLE);
                        stopProgressUpdates();
                        stopMusicAnimation();
                    } else {
                        playerView.getPlayer().setPlayWhenReady(true);
                        playPauseButton.setVisibility(GONE);
                        startMusicAnimation();
                        startProgressUpdates();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private TrimmerFrameAdapter framesAdapter;

    /**
     * The first progress check runs 50 ms after playback starts; the handler is recreated if it is
     * null.
     */
    private void startProgressUpdates() {
        try {
            if (progressHandler != null) {
                progressHandler.postDelayed(progressRunnable, 50);
            } else {
                progressHandler = new Handler();
                progressHandler.postDelayed(progressRunnable, 50);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops playback once the position reaches rightProgressPos; otherwise it posts itself again
     * with no delay, so checks repeat on every pass of the main loop. The seekbar thumb follows
     * the position either way.
     */
    private void updateProgress() {
        try {
            long position = playerView.getPlayer().getCurrentPosition();
            if (position >= rightProgressPos) {
                stopProgressUpdates();
                stopPlayback();
            } else if (progressHandler != null) {
                progressHandler.post(progressRunnable);
            }
            Logger.info(TAG, "updateVideoProgress currentTime: " + position);
            seekbar.setMinStartValue(position).apply();
        } catch (Exception e) {
        }
    }

    private void stopMusicAnimation() {
        if (musicAnimation != null) {
            musicAnimation.cancelAnimation();
            musicAnimation.setVisibility(INVISIBLE);
        }
    }

    /**
     * The position is cast to int before seeking; seeking also pauses a playing player and resets
     * the play button and animation.
     */
    private void seekTo(long position) {
        try {
            playerView.getPlayer().seekTo((int) position);
            if (playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
                stopMusicAnimation();
            }
            Logger.debug(TAG, "seekTo = " + position);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void startMusicAnimation() {
        try {
            if (musicAnimation != null) {
                musicAnimation.setAnimation("music.json");
                musicAnimation.playAnimation();
                musicAnimation.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the selection length, end minus start, formatted by AppUtils.
     */
    private void updateSelectedText() {
        try {
            long diff = rightProgressPos - leftProgressPos;
            timeDiffView.setText(AppUtils.formatDuration(diff) + " selected");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Wires the finish button and player events; it needs the player already attached, so
     * initAudio and initAudioWithId call it after setPlayer.
     */
    private void setupListeners() {
        try {
            finishButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // Inside AudioTrimmerActivity the tap hides the keyboard and goes through
                        // ensurePermissions rather than calling onFinishClicked here.
                        if (context instanceof AudioTrimmerActivity) {
                            AppUtils.hideKeyboard((AudioTrimmerActivity) context);
                            ((AudioTrimmerActivity) context).ensurePermissions();
                        } else {
                            onFinishClicked();
                        }
                    }
                }
            });
            playerView.getPlayer().addListener(new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean b, int i) {
                    // The first READY state sets up the seekbar and range bar, and the counter
                    // keeps later READY states from repeating it.
                    if (i == Player.STATE_READY && playStartCount < 1) {
                        initSeekBarForDuration();
                        playStartCount++;
                    }
                    // At the end of the media the player rewinds to the selection start and shows
                    // the play button.
                    if (i == Player.STATE_ENDED) {
                        if (playerView.getPlayer() != null) {
                            if (!playerView.getPlayer().isPlaying()) {
                                playPauseButton.setVisibility(VISIBLE);
                                seekTo(leftProgressPos);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setOnJetVideoListener(VideoListener onSelectedListener) {
    }

    public void setOnTrimVideoListener(VideoTrimListener onTrimVideoListener) {
        trimListener = onTrimVideoListener;
    }

    /**
     * Stores the source, output path, metadata and limits, prepares the player with a progressive
     * media source, attaches it to the view and wires listeners; the real setup then waits for the
     * player's first READY state.
     */
    public void initAudio(Uri audioUri, String outputFilePath, String title, String referenceId, String audioImage, String artistName, long maxTrimLength, String callerName) {
        try {
            this.audioUri = audioUri;
            this.outputPath = outputFilePath;
            playerView.requestFocus();
            this.title = title;
            this.artistName = artistName;
            this.referenceId = referenceId;
            this.caller_name = callerName;
            this.maxTrimLength = maxTrimLength;
            String userAgent = Util.getUserAgent(getContext(), "MediaApp");
            ProgressiveMediaSource mediaSource;
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(getContext(), userAgent))
                    .createMediaSource(MediaItem.fromUri(audioUri));
            player.prepare(mediaSource);
            playerView.setPlayer(player);
            playerView.requestFocus();
            playerView.setUseController(false);

            setupListeners();
            if (audioImage != null) {
                Glide.with(context)
                        .load(audioImage)
                        .into(this.audioImage);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same as initAudio, but it also keeps audioIdentifier for analytics and the image URL, starts
     * playback if the player is already READY, and loads the cover with a placeholder drawable.
     */
    public void initAudioWithId(Uri audioUri, String outputFilePath, String title, String referenceId, String audioImage, String artistName, long maxTrimLength, String callerName, String audioIdentifier) {
        try {
            this.maxTrimLength = maxTrimLength;
            this.audioUri = audioUri;
            this.imageUrl = audioImage;
            this.outputPath = outputFilePath;
            playerView.requestFocus();
            this.title = title;
            this.artistName = artistName;
            this.referenceId = referenceId;
            this.audioIdentifier = audioIdentifier;
            this.caller_name = callerName;
            String userAgent = Util.getUserAgent(getContext(), "MediaApp");
            ProgressiveMediaSource mediaSource;
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(getContext(), userAgent))
                    .createMediaSource(MediaItem.fromUri(audioUri));
            player.prepare(mediaSource);
            playerView.setPlayer(player);
            playerView.requestFocus();
            playerView.setUseController(false);
            if (playerView.getPlayer() != null) {
                if (playerView.getPlayer().getPlaybackState() == Player.STATE_READY) {
                    playerView.getPlayer().setPlayWhenReady(true);
                }
            }
            setupListeners();
            try {
                AppUtils.loadImage(context, this.audioImage, audioImage, R.drawable.ic_blue_thumbnail);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Stores a destination path and logs it.
     */
    public void setDestinationPath(final String path) {
        destinationPath = path;
        Logger.debug(TAG, "Setting custom path " + destinationPath);
    }
}
