/*
 * A video trimming view that plays one video in ExoPlayer, shows a horizontal strip of extracted
 * thumbnails with a two-thumb range bar over it, and then cuts the chosen span. setVideoSource
 * prepares the player and registers the listeners. The first READY state runs initTimeline, which
 * sizes the seekbar, builds the range bar and starts thumbnail extraction. Range bar drags and
 * strip scrolls keep leftProgressPos and rightProgressPos as absolute milliseconds, and a Handler
 * loop keeps the playhead inside them. The finish button runs trimVideo, which checks the
 * selection and then either hands back the source Uri or transcodes the clip to outputPath,
 * reporting through OnTrimVideoListener.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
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

import adapter.FrameAdapter;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;

import com.otaliastudios.transcoder.common.TrackStatus;

import frames.FrameCache;
import frames.FrameCallback;
import frames.FrameExtractor;
import frames.FrameRequest;
import frames.MainHandler;
import in.weldalix.vi_tok.videoedit.trimmer.utils.RangeSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import listener.OnTrimVideoListener;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.otaliastudios.transcoder.resize.PassThroughResizer;

import com.crystal.crystalrangeseekbar.interfaces.SeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.SeekbarFinalValueListener;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.otaliastudios.transcoder.validator.DefaultValidator;

/**
 * Playback, the thumbnail strip, the progress seekbar and the trim step all read the same
 * leftProgressPos and rightProgressPos fields, so a change made by one of them is seen by the
 * others.
 */
public class JetVideoTrimmer extends FrameLayout {

    private static final String TAG = JetVideoTrimmer.class.getSimpleName();
    /**
     * Number of thumbnails that fill one timelineWidth. Videos longer than maxShootDuration get
     * proportionally more thumbnails and a wider, scrollable strip.
     */
    private final int mTimeVideoFrameCount = 10;
    /**
     * The thumbnail width is also the strip's leading padding, which is why scroll math treats a
     * position of -mThumbnailWidth as the unscrolled start.
     */
    private final int mThumbnailWidth = FrameExtractor.recyclerPadding;
    /**
     * trimVideo allows a selection up to 200 ms under this value and a source duration up to 500
     * ms under it before it reports an error.
     */
    private final int minTrimMillis = (int) AppConstants.minTrimMillis;
    /**
     * Set from the player in initTimeline. It stays 0 until the first READY state, so the range
     * bar and thumbnails are not built before then.
     */
    private long duration = 0;
    /**
     * Created on the thread that constructs the view. It runs progressRunnable, which polls the
     * player position.
     */
    private Handler handler = new Handler();
    /**
     * Converts range bar thumb values, which are relative to the visible part of the strip, into
     * absolute positions, and decides what happens to playback for each touch phase.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onPointerMoved(float positionX, boolean isLeft) {
        }

        @Override
        public void onRangeChanged(RangeSeekBar rangeView, long leftThumb, long rightThumb, int action, boolean isLeft, RangeSeekBar.Thumb pressedThumb) {
            try {
                Logger.debug(getLogTag(), "-----minValue----->>>>>>" + leftThumb);
                Logger.debug(getLogTag(), "-----maxValue----->>>>>>" + rightThumb);
                // The thumbs measure time from the left of the visible strip. Adding startOffset,
                // the time scrolled past, gives a position in the video; for example, a thumb at
                // 4000 with startOffset 10000 gives 14000 ms.
                setLeftProgressPos(leftThumb + startOffset);
                setRightProgressPos(rightThumb + startOffset);
                Logger.debug(getLogTag(), "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                Logger.debug(getLogTag(), "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        setScrolling(false);
                        break;
                    // On release, playback jumps to the new left edge so the preview starts where
                    // the clip will start. seekTo also pauses the player.
                    case MotionEvent.ACTION_UP:
                        setScrolling(false);
                        seekTo((int) leftProgressPos);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setScrolling(true);
                        break;
                    default:
                        break;
                }
                // The range bar is given the absolute times so its labels match the
                // offset-corrected edges rather than its own relative thumb values.
                rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                updateSelectedLabel();
            } catch (Exception e) {
                Logger.error(getLogTag(), e);
            }
        }
    };
    private OnTrimVideoListener trimListener;
    private RangeSeekBar rangeSeekBar;
    /**
     * Strip scroll position in pixels from the last handled onScrolled, used to ignore moves
     * smaller than scrollThreshold.
     */
    private int scrollOffset;
    private int scrollThreshold;
    private Context context;
    private RelativeLayout screenLayout;
    private CrystalSeekbar seekbar;
    private LinearLayout seekBarLayout, closePreviewLayout;
    private TextView timeDiffText;
    private View videoShootTip;
    private PlayerView playerView;
    private ImageView playPauseButton;
    private Uri videoUri;
    private FrameAdapter frameAdapter;
    private RecyclerView framesRecyclerView;
    private TextView finishButton;
    /**
     * Timeline pixels per millisecond of the initial selection, computed in initRangeSeekBar.
     */
    private float progressRatio;
    /**
     * Despite its name, the value is duration divided by the strip width, that is milliseconds per
     * pixel. onScrolled multiplies it by a pixel distance to get milliseconds.
     */
    private float pixelsPerMs;
    private long rightProgressPos;
    private long leftProgressPos;
    /**
     * Milliseconds of video scrolled off the left of the strip. It is added to the relative thumb
     * values to get absolute trim edges, and it is reset to 0 when the strip returns to its start.
     */
    private long startOffset;
    private int timelineWidth = FrameExtractor.timelineWidth;
    /**
     * Future returned by Transcoder.transcode. stopAndCancelTranscode and releasePlayer cancel it.
     */
    private Future transcodeTask;
    private TrackStrategy trimOptions;
    private TrackStrategy encodeOptions;
    private boolean scrolling;
    private boolean scrollActive;
    private int thumbCount;
    private String destinationPath;
    private String outputPath;
    private String videoTitle;
    private SimpleExoPlayer player;
    private boolean transcoding;
    /**
     * Set on the first transcode failure so that exactly one retry is made. Any later failure goes
     * to onError.
     */
    private boolean transcodeFailed;
    /**
     * MIME strings that trimVideo compares with METADATA_KEY_MIMETYPE before it transcodes. It is
     * filled in by addSupportedMimeTypes during initView.
     */
    private ArrayList supportedTypes;
    /**
     * Counts READY states handled so that initTimeline runs only on the first one, not after later
     * seeks or buffering.
     */
    private int playCount = 0;
    /**
     * A single shared instance, so that removeCallbacks in stopProgressUpdates can find and drop
     * every pending post.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateVideoProgress();
        }
    };

    public JetVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and wires the listeners. The player built here has no media until
     * setVideoSource is called.
     */
    public JetVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private static String getLogTag() {
        return TAG;
    }

    /**
     * Has to run after initView creates supportedTypes. A failure here is only logged, which
     * leaves the list shorter and makes trimVideo reject more formats.
     */
    private void addSupportedMimeTypes() {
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
     * Estimates how far the strip has scrolled in pixels, as the index of the first visible item
     * times its width minus its left edge. For example, item 3 of width 100 with left -40 gives
     * 300 + 40 = 340. The estimate assumes every item has the same width.
     */
    private int computeScrollPosition() {
        LinearLayoutManager llm = (LinearLayoutManager) framesRecyclerView.getLayoutManager();
        int position = llm.findFirstVisibleItemPosition();
        View v = llm.findViewByPosition(position);
        return (position * v.getWidth() - v.getLeft());
    }

    private void disableFinishButton() {
        try {
            finishButton.setClickable(false);
            finishButton.setEnabled(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inflates view_time_line into this view, finds the child views, creates the player and
     * attaches the click and seekbar listeners. The whole method shares one catch, so an exception
     * stops the wiring of every view after it.
     */
    private void initView(Context context) {
        try {
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
            seekbar = findViewById(R.id.seekbar);
            playerView = findViewById(R.id.video_loader);
            // The player is built here but given to playerView only in setVideoSource. Until then
            // playerView.getPlayer() returns null.
            player = new SimpleExoPlayer.Builder(getContext()).build();
            seekBarLayout = findViewById(R.id.seekBarLayout);
            videoShootTip = findViewById(R.id.video_shoot_tip);
            playPauseButton = findViewById(R.id.iv_playPause);
            supportedTypes = new ArrayList();
            finishButton = findViewById(R.id.finishBtn);
            closePreviewLayout = findViewById(R.id.close_preview);
            timeDiffText = findViewById(R.id.time_diff);
            screenLayout = findViewById(R.id.screen);
            // Tapping anywhere on the preview area plays or pauses it.
            screenLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
            // Runs when the user lets go of the progress seekbar. It toggles playback, seeks only
            // when the value lies strictly inside the selection, and otherwise snaps the thumb
            // back to the nearest trim edge.
            seekbar.setOnSeekbarFinalValueListener(new SeekbarFinalValueListener() {
                @Override
                public void onFinalValue(Number finalValue) {
                    long timeMillis = (long) finalValue;
                    togglePlayback();
                    // Values equal to an edge fall through here without a seek and also match
                    // neither of the clamps below.
                    if (timeMillis > leftProgressPos && timeMillis < rightProgressPos) {
                        playerView.getPlayer().seekTo(timeMillis);
                    }
                    if (timeMillis > rightProgressPos) {
                        seekbar.setMinStartValue(((int) rightProgressPos)).apply();
                    } else if (timeMillis < leftProgressPos) {
                        seekbar.setMinStartValue(((int) leftProgressPos)).apply();
                        if (playerView.getPlayer().getPlayWhenReady()) {
                            seekTo(leftProgressPos);
                        }
                    }
                }
            });
            // Dragging the progress seekbar pauses playback and stops polling, so
            // updateVideoProgress does not pull the thumb back while the user holds it.
            seekbar.setOnSeekbarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onValueChanged(Number value, boolean fromUser) {
                    if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying() && fromUser) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        stopProgressUpdates();
                    }
                }
            });
            initRecyclerView();
            addSupportedMimeTypes();
            playPauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerView.getPlayer() != null) {
                        togglePlayback();
                    }
                }
            });

            // The close control reports a cancel to the host and re-enables the finish button for
            // when the view is shown again.
            closePreviewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trimListener.onCancel();
                    enableFinishButton();
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds the range bar and the strip geometry from duration. It needs duration to be set, so
     * initTimeline calls it after reading the player duration.
     */
    private void initRangeSeekBar() {
        try {
            // Guards against building a second range bar and a second item decoration if the
            // timeline is initialised again.
            if (rangeSeekBar != null)
                return;

            leftProgressPos = 0;
            int recyclerViewWidth;
            // A short video fits in one timelineWidth and is selected in full. A longer one starts
            // with the first maxShootDuration selected, on a strip wider than the screen.
            if (duration <= FrameExtractor.maxShootDuration) {
                thumbCount = mTimeVideoFrameCount;
                recyclerViewWidth = timelineWidth;
                rightProgressPos = duration;
            } else {
                // The thumbnail count grows with the length. A video 1.5 times maxShootDuration
                // gives (int)(1.5 * 10) = 15 thumbnails, and the strip becomes (timelineWidth /
                // 10) * 15 pixels wide.
                thumbCount = (int) ((duration / (FrameExtractor.maxShootDuration * 1F)) * mTimeVideoFrameCount);
                recyclerViewWidth = (timelineWidth / mTimeVideoFrameCount) * thumbCount;
                rightProgressPos = FrameExtractor.maxShootDuration;
            }
            FrameRequest frameRequest = new FrameRequest(mThumbnailWidth, thumbCount);
            // A decoration built from the thumbnail width and count is added to the strip. Because
            // of the guard above, it is added only once.
            framesRecyclerView.addItemDecoration(frameRequest);
            // The range bar works in relative time from 0 to the initial right edge. Scrolling
            // shifts what that window means through startOffset, not through the bar's own bounds.
            rangeSeekBar = new RangeSeekBar(context, leftProgressPos, rightProgressPos);
            rangeSeekBar.setSelectedMinValue(leftProgressPos);
            rangeSeekBar.setSelectedMaxValue(rightProgressPos);
            rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
            rangeSeekBar.setMinShootTime(FrameExtractor.minShootDuration);
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);
            seekBarLayout.addView(rangeSeekBar);
            // Milliseconds per strip pixel. For a 45000 ms video on a 900 px strip this gives 50
            // ms per pixel.
            pixelsPerMs = (float) duration * 1.0F / (float) recyclerViewWidth * 1.0F;
            progressRatio = (float) timelineWidth * 1.0F / (float) (rightProgressPos - leftProgressPos);
            updateSelectedLabel();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * The strip is a horizontal LinearLayoutManager list. computeScrollPosition casts the layout
     * manager to that type.
     */
    private void initRecyclerView() {
        try {
            framesRecyclerView = findViewById(R.id.video_frames_recyclerView);
            framesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            frameAdapter = new FrameAdapter(context);
            framesRecyclerView.setAdapter(frameAdapter);
            framesRecyclerView.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs the checks in order: source present, selection length, source duration, nothing to cut,
     * then MIME type. Only a selection that passes all of them is transcoded. Each early exit
     * re-enables the finish button so the user can try again, and trimListener has to be set
     * before the finish button is tapped.
     */
    private void trimVideo() {
        try {
            // Worked out before any clamping, from the edges as the user left them.
            final long selectedDuration = rightProgressPos - leftProgressPos;

            if (videoUri == null) {
                trimListener.onError(getContext().getString(R.string.un_supported));
                enableFinishButton();
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.un_supported), "", "SCR_VideoTrim", "fail", "", "",
                            "", "", "", "", "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            // A 200 ms tolerance allows for thumb rounding. With a minimum of M ms, a selection of
            // M - 150 passes and M - 250 is rejected.
            if (selectedDuration < minTrimMillis - 200) {
                trimListener.onError(getContext().getString(R.string.min_video_length_msg));
                enableFinishButton();
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.min_video_length_msg), "", "SCR_VideoTrim", "fail", "", "",
                            "", "", "", "", "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            if (selectedDuration > FrameExtractor.maxShootDuration) {
                trimListener.onError(getContext().getString(R.string.max_trim_video_msg));
                enableFinishButton();
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.max_trim_video_msg), "", "SCR_VideoTrim", "Fail",
                            "", "", "", "", "", "", "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            // Pauses and cancels any running job before the file is read again, so two transcodes
            // are not writing to outputPath at once.
            pausePlayback();
            stopAndCancelTranscode();

            // The duration and MIME type come from the file itself, not from the player, so a trim
            // never uses values from a player that has been released.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            final long videoDuration;
            final String format;
            try {
                retriever.setDataSource(getContext(), videoUri);
                // A missing duration makes parseLong throw. The outer catch then reports
                // trim_error_not_possible.
                videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                format = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } finally {
                retriever.release();
            }
            Logger.info(TAG, format);
            // The right edge is clamped to the real length, so the whole-video check below can
            // match exactly and the clip never ends past the file.
            if (rightProgressPos > videoDuration) {
                rightProgressPos = videoDuration;
            }

            // With a minimum of M ms, a source shorter than M - 500 is too short to post at all.
            if (videoDuration < minTrimMillis - 500) {

                if (trimListener != null) {
                    trimListener.onError(getContext().getString(R.string.video_duration_error));
                }
                enableFinishButton();
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.video_duration_error), "", "SCR_VideoTrim",
                            "Fail", "", "", "", "", "", videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }
            // A source between M - 500 and M is handed back as it is, without transcoding and
            // without the MIME check.
            if (minTrimMillis - 500 <= videoDuration && videoDuration <= minTrimMillis) {
                if (trimListener != null) {
                    trimListener.onFinishTrim(videoUri, leftProgressPos, rightProgressPos);

                }
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Success", "Success no need to trim", "", "SCR_VideoTrim", "complete_video_trimming", "", "", "",
                            "", "0", videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            // The whole video is selected, nothing to trim
            if (leftProgressPos == 0 && rightProgressPos == videoDuration) {

                if (trimListener != null) {
                    trimListener.onFinishTrim(videoUri, leftProgressPos, rightProgressPos);
                }
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Success", "Success already trimmed", "", "SCR_VideoTrim", "Success", "", "", "", "",
                            videoTitle, videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            // This check is reached only when a real cut is needed. Sources returned unchanged
            // above skip it, whatever their format.
            if (!supportedTypes.contains(format)) {
                if (trimListener != null) {
                    trimListener.onError(getContext().getString(R.string.unsopport_video));
                }
                enableFinishButton();
                try {
                    AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.unsopport_video), "", "SCR_VideoTrim", "Fail",
                            "", "", "", "", videoTitle, videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                } catch (Exception e) {
                    Logger.info(TAG, "PostVideo");
                }
                return;
            }

            // The host is told that work has begun before the output file is cleared and the
            // transcoder starts.
            if (trimListener != null) {
                trimListener.onTrimStarted();
            }
            // An existing file at outputPath is deleted first so the transcoder writes a fresh
            // file.
            if (outputPath != null) {
                File f = new File(outputPath);

                if (f.exists()) {
                    f.delete();
                }
            }

            Logger.info(TAG, " mLeftProgressPos: " + leftProgressPos + " mRightProgressPos: " + rightProgressPos);

            //Transcoding options
            trimOptions = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.bitRate).build();
            // The video is re-encoded at 30 fps. PassThroughResizer keeps the source dimensions.
            encodeOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();


            //Doing actual video transcoding!!
            TranscoderOptions.Builder builder = Transcoder.into(outputPath);

            // The clip bounds below are the edges in milliseconds times 1000. For example, a left
            // edge at 2000 ms becomes 2,000,000 µs.
            UriDataSource in = new UriDataSource(context, videoUri);

            // Clip bounds are passed in microseconds
            builder.addDataSource(new ClipDataSource(in, leftProgressPos * 1000, rightProgressPos * 1000));

            // Callbacks from the transcoder report progress, retry on failure, and on success send
            // the output Uri back through onFinishTrim.
            transcodeTask = builder.setListener(new TranscoderListener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    Logger.info(getLogTag(), "onTranscodeProgress" + progress);
                    // The progress value from the transcoder is passed to the host unchanged.
                    trimListener.onTrimProgress(progress);

                }

                @Override
                public void onTranscodeFailed(Throwable exception) {
                    Logger.info(getLogTag(), "onTranscodeFailed" + exception);

                    try {
                        AppUtils.sendAnalyticsEvent(context, "Interaction", "Fail", "Fail onTranscodeFailed", "", "SCR_VideoTrim", "onTranscodeFailed", "",
                                "", "", "", videoTitle, videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                    } catch (Exception e) {
                        Logger.info(getLogTag(), "Trim");
                    }
                    // Retry once after releasing the player, report the error on the second failure
                    if (!transcodeFailed) {
                        // The flag is set before the retry, so if the retried run also fails it
                        // takes the else branch instead of looping.
                        transcodeFailed = true;
                        // The player is released before the retry. After this the view cannot play
                        // the video again until setVideoSource gives it a new player.
                        releasePlayer();
                        trimVideo();
                    } else {
                        trimListener.onError(getContext().getString(R.string.un_supported));
                        enableFinishButton();
                    }
                }

                @Override
                public void onTranscodeCompleted(int code) {
                    Logger.info(getLogTag(), "onTranscodeCompleted" + code);
                    try {
                        AppUtils.sendAnalyticsEvent(context, "Interaction", "Success", "Success", "", "SCR_VideoTrim", "complete_video_trimming", "",
                                "", "", "", videoTitle, videoDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                    } catch (Exception e) {
                        Logger.info(getLogTag(), "Trim");
                    }

                    // Success hands the host the new file as a Uri, together with the edges that
                    // were used for the cut.
                    trimListener.onFinishTrim(Uri.parse(outputPath), leftProgressPos, rightProgressPos);
                }

                @Override
                public void onTranscodeCanceled() {
                    Logger.info(getLogTag(), "onTranscodeCanceled");
                }
            })
                    .setAudioTrackStrategy(trimOptions)
                    .setVideoTrackStrategy(encodeOptions)
                    .setVideoRotation(0)
                    .setValidator(new DefaultValidator() {
                        // Stores a flag derived from the track status in the transcoding field,
                        // then leaves the decision to DefaultValidator.
                        @Override
                        public boolean validate(TrackStatus status, TrackStatus result) {
                            setTranscoding(!status.isTranscoding());
                            return super.validate(status, result);
                        }
                    }).transcode();


        } catch (Exception e) {
            // Any exception thrown while setting up the trim ends up here, is reported as
            // trim_error_not_possible, and re-enables the finish button.
            if (trimListener != null) {
                trimListener.onError(getContext().getString(R.string.trim_error_not_possible));
            }
            enableFinishButton();
        }

    }

    /**
     * Runs once, on the first READY state. It reads the duration, caps the seekbar at
     * maxVideoMillis, builds the range bar, starts thumbnail extraction, picks the hint text and
     * starts playback.
     */
    private void initTimeline() {
        try {
            duration = playerView.getPlayer().getDuration();
            if (duration < AppConstants.maxVideoMillis) {
                seekbar.setMaxValue(duration);
            } else {
                seekbar.setMaxValue(AppConstants.maxVideoMillis);
            }
            seekbar.apply();
            initRangeSeekBar();
            // Thumbnails are requested for the whole video, from 0 to duration. The count comes
            // from initRangeSeekBar, so that call has to come first.
            loadThumbnails(context, videoUri, thumbCount, 0, duration);
            TextView textView = (TextView) videoShootTip;
            // Videos shorter than minShootDuration plus one second get a different hint string.
            if (playerView.getPlayer().getDuration() < FrameExtractor.minShootDuration + 1000) {
                textView.setText(context.getString(R.string.drag_to_select_clips_less_30_seconds_of_posting));
            } else {
                textView.setText(context.getString(R.string.drag_to_select_clips_within_30_seconds_of_posting));
            }
            // Playback starts automatically once the timeline is ready, which also starts the
            // progress loop.
            togglePlayback();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Does nothing when there is no player or the player is already paused, so it can be called
     * freely before a trim.
     */
    private void pausePlayback() {

        try {
            if (playerView != null && (playerView.getPlayer() != null && playerView.getPlayer().isPlaying())) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
                stopProgressUpdates();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Removing progressRunnable breaks the polling loop. Both a pending delayed post and an
     * immediate one are dropped.
     */
    private void stopProgressUpdates() {
        try {
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Switches between playing and paused. The play button is shown only while paused, and polling
     * runs only while playing.
     */
    private void togglePlayback() {
        try {
            if (playerView != null) {
                if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().setPlayWhenReady(false);
                    playPauseButton.setVisibility(VISIBLE);
                    stopProgressUpdates();

                } else {
                    playerView.getPlayer().setPlayWhenReady(true);
                    playPauseButton.setVisibility(GONE);
                    // Starts polling so that playback stops at rightProgressPos.
                    postProgressUpdate();
                }

            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Seeks the player, moves the progress seekbar thumb to leftProgressPos whatever seekPos is,
     * and pauses if the player was playing.
     */
    private void seekTo(long seekPos) {

        try {
            playerView.getPlayer().seekTo((int) (seekPos));
            if (seekbar != null) {
                seekbar.setMinStartValue(leftProgressPos);
                seekbar.apply();
            }

            if (playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
            }
            Logger.debug(TAG, "seekTo = " + seekPos);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Shows the length of the current selection, the right edge minus the left edge in
     * milliseconds, formatted by AppUtils.
     */
    private void updateSelectedLabel() {
        try {
            final long selectedDuration = rightProgressPos - leftProgressPos;
            timeDiffText.setText(AppUtils.formatSecondsSuffix(selectedDuration) + " selected");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Called from setVideoSource once the player is attached. It wires the finish button and the
     * player callbacks, so the finish button does nothing before a source is set.
     */
    private void initPlayerListener() {
        try {
            finishButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled before the trim starts so a second tap cannot start a
                    // second transcode. Each error path turns it back on.
                    disableFinishButton();
                    trimVideo();
                }
            });

            // Most overrides only call the interface defaults. The behaviour is in
            // onPlayerStateChanged.
            playerView.getPlayer().addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object o, int i) {
                    Player.EventListener.super.onTimelineChanged(timeline, o, i);
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int i) {
                    Player.EventListener.super.onMediaItemTransition(mediaItem, i);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int i) {
                    Player.EventListener.super.onPlaybackSuppressionReasonChanged(i);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean b) {
                    Player.EventListener.super.onShuffleModeEnabledChanged(b);
                }

                @Override
                public void onIsLoadingChanged(boolean b) {
                    Player.EventListener.super.onIsLoadingChanged(b);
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
                public void onLoadingChanged(boolean b) {
                    Player.EventListener.super.onLoadingChanged(b);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int i) {
                    Player.EventListener.super.onTimelineChanged(timeline, i);
                }

                @Override
                public void onIsPlayingChanged(boolean b) {
                    Player.EventListener.super.onIsPlayingChanged(b);
                }

                @Override
                public void onRepeatModeChanged(int i) {
                    Player.EventListener.super.onRepeatModeChanged(i);
                }

                @Override
                public void onStaticMetadataChanged(List list) {
                    Player.EventListener.super.onStaticMetadataChanged(list);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onPlayWhenReadyChanged(boolean b, int i) {
                    Player.EventListener.super.onPlayWhenReadyChanged(b, i);
                }

                @Override
                public void onPositionDiscontinuity(int i) {
                    Player.EventListener.super.onPositionDiscontinuity(i);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Player.EventListener.super.onPlayerError(error);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Ready: set up the timeline once
                    if (playbackState == Player.STATE_READY && playCount < 1) {
                        // Runs only when the player first reaches READY, because duration is only
                        // known then. playCount stops later READY states, after seeks, from
                        // rebuilding the timeline.
                        initTimeline();
                        playCount += 1;
                    }
                    // When playback reaches the end of the file, the play button is shown again so
                    // the user can restart.
                    if (playbackState == Player.STATE_ENDED && playerView.getPlayer() != null && !playerView.getPlayer().isPlaying()) {
                        playPauseButton.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onPlaybackStateChanged(int i) {
                    Player.EventListener.super.onPlaybackStateChanged(i);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Turns horizontal scrolling of the thumbnail strip into a shift of both trim edges by the
     * time scrolled past.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug(getLogTag(), "newState = " + newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                setScrolling(false);
                int scrollPosition = computeScrollPosition();
                // Moves smaller than scrollThreshold pixels return early and do not update
                // scrollOffset, so small moves add up until they pass the threshold.
                if ((Math.abs(scrollOffset - scrollPosition) < scrollThreshold)) {
                    setScrollActive(false);
                    return;
                } else {
                    setScrollActive(true);
                    // -mThumbnailWidth means the first item sits just after the leading padding,
                    // that is, the strip is not scrolled.
                    if (scrollPosition == -mThumbnailWidth) {
                        // At the start of the strip the offset is reset to zero, and the trim
                        // edges are taken from the thumbs again (no offset added).
                        setStartOffset(0);
                        if (rangeSeekBar != null) {
                            setLeftProgressPos(rangeSeekBar.getSelectedMinValue());
                            setRightProgressPos(rangeSeekBar.getSelectedMaxValue());
                            rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                            rangeSeekBar.invalidate();
                        }
                    } else {
                        setScrolling(true);
                        // The distance scrolled past the padding, times milliseconds per pixel.
                        // For example, a scroll position of 100 with 100 px padding is 200 px, and
                        // at 50 ms per pixel that gives a startOffset of 10000 ms.
                        setStartOffset((long) (pixelsPerMs * (mThumbnailWidth + scrollPosition)));
                        setLeftProgressPos(rangeSeekBar.getSelectedMinValue() + startOffset);
                        setRightProgressPos(rangeSeekBar.getSelectedMaxValue() + startOffset);
                        Logger.debug(getLogTag(), "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                        if (playerView.getPlayer().isPlaying()) {
                            playerView.getPlayer().setPlayWhenReady(false);
                            playPauseButton.setVisibility(VISIBLE);
                        }
                        if (seekbar != null) {
                            // The seekbar range is widened to the shifted selection only when the
                            // right edge goes beyond maxVideoMillis, which is the seekbar's cap
                            // from initTimeline.
                            if (rightProgressPos > AppConstants.maxVideoMillis) {
                                seekbar.setMaxValue(rightProgressPos);
                                seekbar.setMinValue(leftProgressPos);
                                seekbar.setMinStartValue(leftProgressPos);
                                seekbar.apply();
                            }

                        }
                        // Moves the preview to the new left edge. seekTo also pauses the player
                        // and resets the progress thumb.
                        seekTo(leftProgressPos);

                        rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                        rangeSeekBar.invalidate();
                    }
                }
                // Stored only after a move has been handled, so the next threshold check measures
                // from the last position that was applied.
                scrollOffset = scrollPosition;
                updateSelectedLabel();
            } catch (Exception e) {
                Logger.error(getLogTag(), e);
            }


        }
    };

    /**
     * The first poll runs after 50 ms. The handler is created again if it is missing.
     */
    private void postProgressUpdate() {

        try {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(progressRunnable, 50);
        } catch (Exception e) {

        }

    }

    /**
     * The extractor calls back once for each frame. Each non-null bitmap is posted to the main
     * thread and added to the adapter in the order the callbacks arrive, and null frames are
     * skipped.
     */
    private void loadThumbnails(final Context context, final Uri uri, int thumbCount, long startPositionUs, long endPositionUs) {

        try {

            FrameExtractor.extractFrames(context, uri, thumbCount, startPositionUs, endPositionUs, new FrameCallback<Bitmap, Integer>() {
                @Override
                public void onResult(final Bitmap bitmap, Integer index) {

                    if (bitmap != null) {
                        MainHandler.post("", new Runnable() {
                            @Override
                            public void run() {
                                frameAdapter.addFrame(bitmap);
                            }
                        }, 0L);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * One pass of the polling loop. At or past the right edge it stops and rewinds to the left
     * edge. Otherwise it posts itself again right away and moves the progress thumb to the
     * playhead.
     */
    private void updateVideoProgress() {
        try {
            long currentTime = playerView.getPlayer().getCurrentPosition();
            // For example, with edges 5000 and 20000, a playhead at 20010 stops polling and pauses
            // at 5000.
            if (currentTime >= rightProgressPos) {
                stopProgressUpdates();
                pauseAtLeftPosition();
            } else {

                // Reposted without a delay, so after the first 50 ms wait the loop runs again on
                // every pass of the main looper until it is stopped.
                if (handler != null)
                    handler.post(progressRunnable);
            }
            Logger.info(TAG, "updateVideoProgress currentTime: " + currentTime + " SeekPos: ");
            seekbar.setMinStartValue(currentTime).apply();
        } catch (Exception e) {

        }


    }

    private void setLeftProgressPos(long leftProgressPos) {
        this.leftProgressPos = leftProgressPos;
    }

    private void setRightProgressPos(long rightProgressPos) {
        this.rightProgressPos = rightProgressPos;
    }

    private void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    private void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    private void setTranscoding(boolean transcoding) {
        this.transcoding = transcoding;
    }

    private void setScrollActive(boolean scrollActive) {
        this.scrollActive = scrollActive;
    }


    /**
     * Cancels pending frame-cache work and main-handler posts under the same tag that
     * loadThumbnails posts with.
     */
    public void clearCache() {
        FrameCache.cancelAll("", true);
        MainHandler.cancelAll("");
    }

    /**
     * Public so that the host can turn the button back on after handling a result. Before initView
     * has run, the null check makes it do nothing.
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
     * Acts only while the player is playing: it rewinds to the left edge, pauses and stops
     * polling.
     */
    public void pauseAtLeftPosition() {
        try {
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                seekTo(leftProgressPos);
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
                stopProgressUpdates();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Entry point for the host, which shares the behaviour of stopAndCancelTranscode.
     */
    public void cancelTrimming() {
        stopAndCancelTranscode();
    }

    /**
     * When the player is playing, it pauses, stops polling and then cancels transcodeTask. When
     * there is no player or it is not playing, it returns at once and transcodeTask is left as it
     * is.
     */
    public void stopAndCancelTranscode() {
        try {
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
                stopProgressUpdates();
            } else {
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }


        try {
            if (transcodeTask != null) {
                transcodeTask.cancel(true);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops polling, stops and releases the player, and cancels a transcode that has not finished.
     * Exceptions are only logged.
     */
    public void releasePlayer() {
        try {
            stopProgressUpdates();
            if (playerView != null && playerView.getPlayer() != null) {
                if (playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().setPlayWhenReady(true);
                }
                playerView.getPlayer().stop(true);
                playerView.getPlayer().release();

            }
            if (transcodeTask != null && !transcodeTask.isDone()) {
                transcodeTask.cancel(true);
            }
        } catch (Exception e) {
            Logger.info(TAG, "release player" + e);
        }

    }


    /**
     * Stores the source and the output path, prepares the player with a progressive source for the
     * Uri, attaches it without on-screen controls and registers the listeners. The timeline is
     * built later, when the player first reports READY.
     */
    public void setVideoSource(Uri videoUri, String fileName, String videoTitle) {
        try {
            this.videoUri = videoUri;
            outputPath = fileName;
            playerView.requestFocus();
            this.videoTitle = videoTitle;
            String userAgents = Util.getUserAgent(getContext(), "ExampleApp");
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getContext(), userAgents);
            // A progressive source reads the Uri as one file through DefaultDataSourceFactory,
            // which handles content and file Uris.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(this.videoUri));
            player.prepare(mediaSource);
            playerView.setPlayer(player);
            playerView.requestFocus();
            playerView.setUseController(false);
            initPlayerListener();
        } catch (Exception e) {
            Logger.info(TAG, "" + e);
        }
    }

    public void setDestinationPath(final String path) {
        destinationPath = path;
        Logger.debug(TAG, "Setting custom path " + destinationPath);
    }

    public void setOnJetVideoListener(listener.VideoListener onJetVideoListener) {
    }

    /**
     * Needs to be set before the user taps finish or close, because those paths call the listener
     * directly.
     */
    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        trimListener = onTrimVideoListener;
    }

}
