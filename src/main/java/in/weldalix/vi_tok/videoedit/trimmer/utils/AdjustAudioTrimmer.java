/*
 * A custom view for trimming audio. It plays an audio URI through an ExoPlayer bound to a
 * PlayerView and shows a horizontal frame strip with a RangeSeekBar overlay for choosing start and
 * end points in milliseconds. When the finish button is tapped, it either hands back the original
 * file or transcodes the chosen clip into outputPath, and reports the outcome through
 * AudioTrimListener. The order of calls matters: the constructor wires the views, then
 * setAudioFromModel or setAudioFromModelWithPath binds the player, and the player's first
 * STATE_READY callback runs updateLabels, which builds the range selector. The scroll listener and
 * the range listener both rewrite the shared leftProgressPos, rightProgressPos and timeOffset
 * fields. The playback loop and trimAudio read those fields.
 */
package in.weldalix.vi_tok.videoedit.trimmer.utils;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;

import com.airbnb.lottie.LottieAnimationView;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import com.otaliastudios.transcoder.resize.PassThroughResizer;

import com.otaliastudios.transcoder.validator.DefaultValidator;

import com.otaliastudios.transcoder.common.TrackStatus;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;

import com.crystal.crystalrangeseekbar.interfaces.SeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.SeekbarFinalValueListener;

import adapter.TrimmerFrameAdapter;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerFromAdjustSoundActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import listener.AudioTrimListener;
import listener.VideoListener;

import frames.FrameCache;
import frames.FrameExtractor;
import frames.FrameRequest;
import frames.MainHandler;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

/**
 * Extends FrameLayout so it can be inflated from XML. Both constructors go through initView, which
 * inflates R.layout.view_time_line_audio into this view.
 */
public class AdjustAudioTrimmer extends FrameLayout {
    private static final String TAG = AdjustAudioTrimmer.class.getSimpleName();


    /**
     * The minimum clip length, cast to int. trimAudio compares it with a 500 ms tolerance, both
     * for the selected range and for the file's own duration.
     */
    private static final int minTrimMillis = (int) AppConstants.minTrimMillis;

    private PlayerView playerView;


    /**
     * The saved start in milliseconds, copied from the model when audio is set. The delayed
     * runnable in setupRangeSelector uses it to seek the player and to place the progress thumb.
     */
    private long startPos;
    /**
     * The only player this view creates. Once it is bound to playerView, playback calls go through
     * playerView.getPlayer(). release() stops it and sets this field to null.
     */
    private SimpleExoPlayer audioPlayer;
    private LottieAnimationView musicAnimation;

    /**
     * Holds the original audio path plus the saved start, end, scroll position and thumb pixel
     * coordinates. setupRangeSelector reads these values, and trimAudio and onPointerMoved write
     * them back.
     */
    private AudioVideoModel audioModel;

    /**
     * The transcoder's target file. trimAudio deletes any existing file at this path first, and on
     * completion the path becomes the model's audio path.
     */
    private String  outputPath;

    private ImageView playPauseView;
    private ImageView imageView;

    /**
     * HTML strings stored at set time and rendered only in updateLabels, with Html.fromHtml, once
     * the player is ready.
     */
    private String titleText;
    private String artistText;

    private String audioImageUrl;

    private TextView finishBtn;

    /**
     * A single-thumb bar whose start value follows the playback position. updateVideoProgress
     * moves it on every tick, and the seekbar listeners let the user seek with it.
     */
    private CrystalSeekbar seekbar;
    /**
     * The player duration in ms, read in updateLabels. It stays 0 until the first ready callback,
     * so setupRangeSelector must not run earlier.
     */
    private long totalDuration = 0;

    private RecyclerView videoThumbRecyclerView;

    /**
     * Only the value "Sound Sync Template", compared without case, switches setupRangeSelector to
     * the sync limits. Any other value uses the regular shoot limits.
     */
    private String templateType;


    private float pixelRatio;
    /**
     * Converts the frame strip's scroll pixels into milliseconds. For example, a 90000 ms track on
     * a strip 3000 px wide gives 30 ms per pixel.
     */
    private float msPerPixel;

    /**
     * The handle returned by transcode(). release() cancels it while it is still running.
     */
    private Future transcodeFuture;
    private TrackStrategy audioStrategy;
    private TrackStrategy videoStrategy;

    private TextView titleView, artistView;


    /**
     * Created once by setupRangeSelector and left null until then, so the scroll listener checks
     * it before use. Its values are relative to the visible window, not to the whole track.
     */
    private RangeSeekBar rangeSeekBar;

    private ArrayList mimeTypes;

    private LinearLayout seekBarLayout;

    /**
     * The absolute selected start in ms of the track: timeOffset plus the left thumb value.
     * rightProgressPos below is formed the same way from the right thumb.
     */
    private long leftProgressPos;

    private long rightProgressPos;

    private View videoShootTip;

    LinearLayout closePreview;

    private TextView timeDiffView;

    /**
     * The pixel width that setupRangeSelector treats as one window. It becomes 10 frame slots, and
     * the strip's total width is derived from it.
     */
    private int viewWidth = FrameExtractor.timelineWidth;

    private RelativeLayout screenView;

    /**
     * The number of frames in the strip, 10 for each window of maximum length. A track three times
     * the maximum length gives 30.
     */
    private int scaleFactor;

    private TrimmerFrameAdapter frameAdapter;


    /**
     * Counts handled ready callbacks so that updateLabels, and with it the one-time range setup,
     * runs only on the first one.
     */
    private int readyCount = 0;


    private AudioTrimListener trimListener;

    private Context context;

    private Handler initHandler = new Handler();
    /**
     * Keeps the time window in step with the frame strip. onScrolled shifts the selection by the
     * scrolled time, and onScrollStateChanged reseeks the player once the strip settles.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug(TAG, "newState = " + newState);
            // The progress bar's bounds are reset only when the right bound lies past
            // maxVideoMillis, meaning the window has moved beyond the first full-length stretch.
            // The seek to the left bound always happens when scrolling stops.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (seekbar != null)
                    if (rightProgressPos > AppConstants.maxVideoMillis) {
                        seekbar.setMaxValue(rightProgressPos);
                        seekbar.setMinValue(timeOffset);
                        seekbar.setMinStartValue(leftProgressPos);
                        seekbar.apply();
                    }

                seekPlayerTo(leftProgressPos);


            }
        }




        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            super.onScrolled(v, dx, dy);
            try {
                // Cleared on every scroll event and set again only in the branch that actually
                // moves the window.
                userScrolling = false;
                int scrollXDelta = computeScrollOffset();

                // The offset is compared with the last handled scroll. A change smaller than
                // scrollThreshold returns early, leaving the selection and scrollOffset unchanged.
                if (Math.abs(scrollOffset - scrollXDelta) < scrollThreshold) {
                    scrollMoved = false;
                    return;
                } else {
                    scrollMoved = true;
                }

                // An offset of -recyclerPadding means the strip is at its very start. timeOffset
                // is then 0, and the positions equal the raw thumb values.
                if (scrollXDelta == -FrameExtractor.recyclerPadding) {
                    timeOffset = 0;
                    if (rangeSeekBar != null) {
                        leftProgressPos = rangeSeekBar.getSelectedMinValue();
                        rightProgressPos = rangeSeekBar.getSelectedMaxValue();
                        rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                        rangeSeekBar.invalidate();
                        updateSelectedDuration();
                    }
                } else {
                    if (rangeSeekBar == null) return;

                    userScrolling = true;
                    // The padding is added back so that the start maps to 0 ms. For example, with
                    // 40 px of padding, a scroll offset of 460 and 60 ms per pixel, timeOffset =
                    // 60 × 500 = 30000.
                    timeOffset = (long) (msPerPixel * (FrameExtractor.recyclerPadding + scrollXDelta));


                    // With the thumbs at 0 and 30000 and a timeOffset of 30000, the selection
                    // becomes 30000 to 60000 ms.
                    leftProgressPos = timeOffset + rangeSeekBar.getSelectedMinValue();
                    rightProgressPos = timeOffset + rangeSeekBar.getSelectedMaxValue();

                    Logger.debug(TAG, "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);

                    // Playback is paused while the window moves, so the progress loop does not run
                    // against bounds that are changing.
                    if(playerView.getPlayer().isPlaying()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        playPauseView.setVisibility(VISIBLE);
                        hideMusicAnimation();
                        removeProgressCallbacks();
                    }


                    rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                    rangeSeekBar.invalidate();
                    updateSelectedDuration();
                }

                // Stored only after a handled move. This becomes the reference for the next
                // threshold comparison.
                scrollOffset = scrollXDelta;


            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    };





    /**
     * The last handled strip offset in pixels. timeOffset below is the track time, in ms, at the
     * left edge of the visible window.
     */
    private int scrollOffset;
    private int scrollThreshold;
    private boolean scrollMoved;

    private boolean userScrolling;
    private long timeOffset;



    private String destinationPath;


    /**
     * Drives the progress loop: postProgressUpdate schedules progressRunnable, and
     * updateVideoProgress reposts it until the right bound is reached.
     */
    private Handler progressHandler = new Handler();
    private Handler seekHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateVideoProgress();
        }
    };
    /**
     * Written by the validator in trimAudio. It is true when the video track is not being
     * transcoded.
     */
    private boolean transcodeIdle;
    private Uri audioUri;


    /**
     * Thumb values arrive relative to the window, so timeOffset is added to them. onPointerMoved
     * saves the raw touch x positions so the thumbs can be restored later with dragThumbs.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            try {

                Logger.debug(TAG, "-----minValue----->>>>>>" + minValue);
                Logger.debug(TAG, "-----maxValue----->>>>>>" + maxValue);

                // For example, with a minValue of 5000 and a timeOffset of 30000, leftProgressPos
                // becomes 35000.
                leftProgressPos = minValue + timeOffset;
                rightProgressPos = maxValue + timeOffset;

                Logger.debug(TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                Logger.debug(TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        userScrolling = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        userScrolling = false;

                        // Seeks only when the finger lifts. During ACTION_MOVE only the label and
                        // the time range update, so dragging does not trigger a stream of seeks.
                        seekPlayerTo((int) leftProgressPos);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        userScrolling = true;
                        break;
                }

                rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                updateSelectedDuration();


            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public void onPointerMoved(float eventX, boolean isMin) {
            try {
                if (isMin) {
                    // Pixel positions, not times, are stored in the model. setupRangeSelector
                    // later hands them back to rangeSeekBar.dragThumbs.
                    audioModel.setMinCoordinate(eventX);
                } else {
                    audioModel.setMaxCoordinate(eventX);
                }
            } catch (Exception e) {
                Logger.info(TAG, e.toString());
            }
        }
    };

    // horizontal scroll distance of the frame list in pixels
    private int computeScrollOffset() {

        LinearLayoutManager lm = (LinearLayoutManager) videoThumbRecyclerView.getLayoutManager();

        int position = lm.findFirstVisibleItemPosition();
        View vi = lm.findViewByPosition(position);
        // Assumes frames of equal width. For example, position 3 with width 100 and left -20 gives
        // 300 + 20 = 320. Position 0 with its left edge at x gives -x, which is how onScrolled
        // recognises the start. If no item is visible, this throws, and onScrolled's catch absorbs
        // it.
        return position * vi.getWidth() - vi.getLeft();
    }



    /**
     * The XML inflation constructor. It delegates with a defStyleAttr of 0.
     */
    public AdjustAudioTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustAudioTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    /**
     * Called just before trimAudio, so a second tap cannot start a second trim. Each error path in
     * trimAudio re-enables the button.
     */
    private void disableFinishButton() {
        try {
            finishBtn.setClickable(false);
            finishBtn.setEnabled(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Wires views and listeners only. The player is not bound yet, so the handlers that need it
     * check playerView.getPlayer() for null or run only after audio is set. setupFrameRecycler
     * must run here because setupRangeSelector later adds a decoration to the recycler.
     */
    private void initView(Context context) {
        try {

            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.view_time_line_audio, this, true);
            playerView = findViewById(R.id.video_loader);

            seekbar = findViewById(R.id.seekbar);
            audioPlayer = new SimpleExoPlayer.Builder(getContext()).build();


            seekBarLayout = findViewById(R.id.seekBarLayout);

            videoShootTip = findViewById(R.id.video_shoot_tip);
            playPauseView = findViewById(R.id.iv_playPause);
            musicAnimation = findViewById(R.id.music_lotty);
            mimeTypes = new ArrayList();
            finishBtn = findViewById(R.id.finishBtn);
            titleView = findViewById(R.id.title);
            artistView = findViewById(R.id.artist);
            titleView.setClickable(true);
            artistView.setClickable(true);

            // LinkMovementMethod makes links in the HTML title and artist text clickable.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            artistView.setMovementMethod(LinkMovementMethod.getInstance());



            closePreview = findViewById(R.id.close_preview);
            timeDiffView = findViewById(R.id.time_diff);
            screenView = findViewById(R.id.screen);


            imageView = findViewById(R.id.audio_image);
            imageView.setImageResource(R.drawable.ic_blue_thumbnail);

            // A tap anywhere on the screen area toggles playback, the same as the play button.
            screenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });

            closePreview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancellation is delegated to the listener set through
                    // setOnTrimVideoListener.
                    trimListener.onCancel();
                }
            });


            setupFrameRecycler();
            addSupportedVideoTypes();


            playPauseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (playerView.getPlayer() != null) {
                        togglePlayback();

                    }
                }
            });


            seekbar.setOnSeekbarFinalValueListener(new SeekbarFinalValueListener() {
                @Override
                public void onFinalValue(Number value) {
                    long currentPos = (long) value;
                    // Dragging the thumb pauses playback in onValueChanged, so this toggle resumes
                    // playback when the drag ends.
                    togglePlayback();

                    // The player seeks to the chosen position only when it lies strictly inside
                    // the selection.
                    if (currentPos > leftProgressPos && currentPos < rightProgressPos)
                        playerView.getPlayer().seekTo(currentPos);


                    // A thumb released past the right bound snaps to it. A thumb released before
                    // the left bound snaps to the left bound, and the player seeks there only if
                    // it is set to play.
                    if (currentPos > rightProgressPos) {
                        seekbar.setMinStartValue((int) rightProgressPos).apply();
                    } else if (currentPos < leftProgressPos) {
                        seekbar.setMinStartValue((int) leftProgressPos).apply();
                        if(playerView.getPlayer().getPlayWhenReady())
                        seekPlayerTo(leftProgressPos);
                    }
                }
            });





            seekbar.setOnSeekbarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onValueChanged(Number value, boolean fromUser) {

                    if (playerView.getPlayer() != null) {
                        // Only user drags pause playback, and the progress loop is removed so that
                        // it does not pull the thumb back while the user drags.
                        if (playerView.getPlayer().isPlaying() && fromUser) {


                            playerView.getPlayer().setPlayWhenReady(false);
                            removeProgressCallbacks();

                        }
                    }

                }
            });


        } catch (Exception e) {

            Logger.error(TAG, e);
        }
    }


    /**
     * Builds the range bar and the strip geometry from totalDuration. For example, a total of
     * 95000 ms with a limit of 30000 ms gives scaleFactor (int)(3.1667 × 10) = 31, a strip width
     * of 31 × (width / 10), and a window of 0 to 30000 ms. A track no longer than the limit gets
     * 10 frames and a window over the whole track.
     */
    private void setupRangeSelector() {
        try {


            int width = viewWidth;
            int lastWidthPos = 0;
            // The early return makes the method run only once, so no second decoration or second
            // range bar is added.
            if (rangeSeekBar != null) {
                return;
            }

            leftProgressPos = 0;


            // The sync template uses maxSyncShootMillis and minSyncShootMillis. Any other template
            // uses maxShootDuration and minShootDuration.
            if (templateType.equalsIgnoreCase("Sound Sync Template")) {
                if (totalDuration > FrameExtractor.maxSyncShootMillis) {
                    this.scaleFactor = (int) ((totalDuration * 1.0f / (FrameExtractor.maxSyncShootMillis * 1.0f)) * 10);
                    lastWidthPos = scaleFactor * (width / 10);

                    rightProgressPos = FrameExtractor.maxSyncShootMillis;
                } else {
                    this.scaleFactor = 10;
                    lastWidthPos = width;
                    rightProgressPos = totalDuration;
                }


            } else {
                if (totalDuration > FrameExtractor.maxShootDuration) {
                    this.scaleFactor = (int) ((totalDuration * 1.0f / (FrameExtractor.maxShootDuration * 1.0f)) * 10);
                    lastWidthPos = scaleFactor * (width / (10));


                    rightProgressPos = FrameExtractor.maxShootDuration;
                } else {
                    this.scaleFactor = 10;
                    lastWidthPos = width;
                    rightProgressPos = totalDuration;
                }


            }

            if (frameAdapter != null) {
                // The frame count matches the lastWidthPos used for msPerPixel, so scroll pixels
                // map onto the whole track.
                frameAdapter.setFrameCount(scaleFactor);
            }


            videoThumbRecyclerView.addItemDecoration(new FrameRequest(FrameExtractor.recyclerPadding, scaleFactor));


            // The range bar spans 0 to rightProgressPos of the window. Absolute times come from
            // adding timeOffset in the listeners.
            rangeSeekBar = new RangeSeekBar(context, 0L, rightProgressPos);
            rangeSeekBar.setSelectedMinValue(leftProgressPos);
            rangeSeekBar.setSelectedMaxValue(rightProgressPos);


            rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
            if (templateType.equalsIgnoreCase("Sound Sync Template")) {
                rangeSeekBar.setMinShootTime(FrameExtractor.minSyncShootMillis);
            } else {
                rangeSeekBar.setMinShootTime(FrameExtractor.minShootDuration);
            }

            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
            seekBarLayout.addView(rangeSeekBar);

            // The whole track spread over the full strip width. For example, 90000 ms over 3000 px
            // gives 30 ms per pixel.
            msPerPixel = (totalDuration * 1.0f) / (lastWidthPos * 1.0f);
            pixelRatio = (viewWidth * 1.0f) / (rightProgressPos - leftProgressPos);


            updateSelectedDuration();

            // restore the saved start position and scroll once the layout is ready
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 50 ms later so the recycler and range bar exist in the layout
                    // before they are scrolled and dragged.
                    playerView.getPlayer().seekTo(startPos);
                    videoThumbRecyclerView.scrollToPosition(audioModel.getScrollPos());


                    // The progress bar's maximum becomes totalDuration only when that is shorter
                    // than the span from startPos to the right bound. Otherwise the bar spans the
                    // window bounds.
                    if (totalDuration < (rightProgressPos - startPos)) {
                        seekbar.setMaxValue(totalDuration);
                    } else {
                        seekbar.setMaxValue(rightProgressPos);
                        seekbar.setMinValue(leftProgressPos);
                    }

                    seekbar.setMinStartValue(startPos);
                    seekbar.apply();



                    // Restores the thumbs from the pixel coordinates that onPointerMoved saved
                    // earlier, then refreshes the label.
                    rangeSeekBar.dragThumbs(audioModel.getMinCoordinate(), audioModel.getMaxCoordinate());
                    rangeSeekBar.setTimeRange(leftProgressPos, rightProgressPos);
                    updateSelectedDuration();

                    // Starts playback once the saved state has been restored.
                    togglePlayback();

                }
            }, 50);


            updateSelectedDuration();


        } catch (Exception e) {

            Logger.error(TAG, e);


        }

    }


    /**
     * The layout manager must be a LinearLayoutManager, because computeScrollOffset and trimAudio
     * cast to it.
     */
    private void setupFrameRecycler() {
        try {
            videoThumbRecyclerView = findViewById(R.id.video_frames_recyclerView);
            videoThumbRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            frameAdapter = new TrimmerFrameAdapter(context);
            videoThumbRecyclerView.setAdapter(frameAdapter);
            videoThumbRecyclerView.addOnScrollListener(scrollListener);


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void addSupportedVideoTypes() {
        try {
            mimeTypes.add("video/mp4");
            mimeTypes.add("video/mpg");
            mimeTypes.add("video/avi");
            mimeTypes.add("video/flv");
            mimeTypes.add("video/wmv");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }



    /**
     * Validates the selection, writes it and the strip position back to the model, and then
     * returns the original file or starts an asynchronous transcode. Every failure is reported
     * through trimListener.onError.
     */
    private void trimAudio() {
        try {

            // A saved value of 0 is always replaced. Otherwise the new value is written only when
            // it is not negative.
            if (audioModel.getStartPos() == 0) {
                audioModel.setStartPos(leftProgressPos);
            } else {
                if (leftProgressPos >= 0)
                    audioModel.setStartPos(leftProgressPos);
            }

            if (audioModel.getEndPos() == 0) {
                audioModel.setEndPos(rightProgressPos);
            } else {
                if (rightProgressPos >= 0)
                    audioModel.setEndPos(rightProgressPos);
            }


            LinearLayoutManager lm = (LinearLayoutManager) videoThumbRecyclerView.getLayoutManager();
            // The last visible frame position is stored as the scroll position, and
            // setupRangeSelector later restores it with scrollToPosition.
            int firstVisibleItem = lm.findLastVisibleItemPosition();

            audioModel.setScrollPos(firstVisibleItem);



            long duration = rightProgressPos - leftProgressPos;

            if (audioUri == null) {
                trimListener.onError(context.getString(R.string.un_supported_audio));
                enableFinishButton();
                return;

            }
            // The shortest accepted length is minTrimMillis - 500. For example, with a minimum of
            // 5000 ms, a 4600 ms selection passes and a 4400 ms selection is rejected.
            if (duration < minTrimMillis - 500) {

                trimListener.onError(context.getString(R.string.min_video_length_msg));
                enableFinishButton();

            } else if (duration > FrameExtractor.maxShootDuration) {

                // maxShootDuration is the upper limit here for both template types.
                trimListener.onError(context.getString(R.string.max_trim_video_msg));
                enableFinishButton();

            } else {

                // Toggling and then pausing always leaves the player paused. If it was playing,
                // the toggle pauses it; if it was paused, the toggle starts it and pausePlayback
                // stops it.
                togglePlayback();
                pausePlayback();

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                final long fileDuration;
                final String mimeTypeSelected;
                try {
                    // The duration and MIME type come from the file itself. The retriever is
                    // released even if parsing throws. A missing duration throws, and the outer
                    // catch reports trim_error_not_possible.
                    retriever.setDataSource(getContext(), audioUri);

                    fileDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mimeTypeSelected = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                } finally {
                    retriever.release();
                }

                Logger.info("Saved Trim", mimeTypeSelected);


                // Clamps the right bound to the real file length before the decision below.
                if (rightProgressPos > fileDuration) {
                    rightProgressPos = fileDuration;
                }

                // The file itself is too short to meet the minimum, so the error is reported and
                // analytics record the duration and bounds.
                if (fileDuration < minTrimMillis - 500) {

                    if (trimListener != null) {
                        trimListener.onError(getContext().getString(R.string.audio_duration_error));
                    }



                    try {
                        AppUtils.sendAnalyticsEvent(context, "Interaction", "Failure", getContext().getString(R.string.audio_duration_error),
                                "", "SCR_AudioTrim", "Fail audio trimming", "", "", "", "", templateType, fileDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));

                    } catch (Exception ex) {
                        Logger.info(TAG, "Trimmer audio");
                    }

                    enableFinishButton();


                } else {
                    // Audio files barely at the minimum length are handed back untouched, without
                    // transcoding. A null MIME type throws here and ends in the outer catch.
                    if (minTrimMillis - 500 <= fileDuration && fileDuration <= minTrimMillis && !mimeTypeSelected.contains("video")) {

                        if (trimListener != null) {
                            audioModel.setAudioPath(audioUri.getPath());
                            trimListener.onFinishTrim(audioModel, leftProgressPos, rightProgressPos, titleView.getText().toString(), fileDuration);
                        }
                    } else if (leftProgressPos == 0 && rightProgressPos == fileDuration && !mimeTypeSelected.contains("video")) {

                        // whole audio selected: hand over the original file
                        if (trimListener != null) {
                            audioModel.setAudioPath(audioUri.getPath());
                            trimListener.onFinishTrim(audioModel, leftProgressPos, rightProgressPos, titleView.getText().toString(), fileDuration);
                        }
                    } else {
                        if (trimListener != null) {
                            // Signals the listener before any file work, so it can show progress
                            // while the callbacks below run.
                            trimListener.onStartTrim();
                        }


                        // Removes an earlier result so the transcoder writes a fresh file.
                        if (outputPath != null) {
                            File fileToClean = new File(outputPath);
                            if (fileToClean.exists())
                                fileToClean.delete();
                        }

                        Logger.info(TAG, " mLeftProgressPos: " + leftProgressPos + " mRightProgressPos: " + rightProgressPos);


                        // The audio track is re-encoded at AppConstants.audioSampleRate.
                        audioStrategy = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.audioSampleRate).build();

                        // Used only when the source has a video track. Frames keep their size
                        // through PassThroughResizer and are written at 30 fps.
                        videoStrategy = new DefaultVideoStrategy.Builder()
                                .addResizer(new PassThroughResizer())
                                .frameRate(30)
                                .build();




                        TranscoderOptions.Builder builder = Transcoder.into(outputPath);


                        UriDataSource assetDataSource = new UriDataSource(context, audioUri);


                        // the clip bounds are given in microseconds
                        builder.addDataSource(new ClipDataSource(assetDataSource, leftProgressPos * 1000, rightProgressPos * 1000));


                        // Transcoding runs asynchronously. The callbacks report progress, errors
                        // and completion, and the future is kept so release() can cancel it.
                        transcodeFuture = builder
                                .setListener(new TranscoderListener() {
                                    @Override
                                    public void onTranscodeFailed(Throwable e) {
                                        Logger.info(TAG, "onTranscodeFailed" + e);

                                        try {
                                            AppUtils.sendAnalyticsEvent(context, "Interaction", "Fail", "Fail onTranscodeFailed",
                                                    "", "SCR_AudioTrim", "onTranscodeFailed", "", "", "", "", templateType, fileDuration + "|" + leftProgressPos + "|" + rightProgressPos, "", "", "", String.valueOf(131));
                                        } catch (Exception ex) {
                                            Logger.info(TAG, "Trim");
                                        }

                                        trimListener.onError(context.getString(R.string.un_supported_audio));
                                        enableFinishButton();

                                    }

                                    @Override
                                    public void onTranscodeCompleted(int status) {
                                        Logger.info(TAG, "onTranscodeCompleted" + status);

                                        // On success the model points at the new file. The finish
                                        // button stays disabled, because the listener is expected
                                        // to move on.
                                        audioModel.setAudioPath(outputPath);

                                        trimListener.onFinishTrim(audioModel, leftProgressPos, rightProgressPos, titleView.getText().toString(), fileDuration);
                                    }

                                    @Override
                                    public void onTranscodeProgress(double progress) {
                                        Logger.info(TAG, "onTranscodeProgress" + progress);

                                        trimListener.onProgress(progress);

                                    }

                                    @Override
                                    public void onTranscodeCanceled() {
                                        Logger.info(TAG, "onTranscodeCanceled");
                                    }
                                }).setAudioTrackStrategy(audioStrategy)
                                .setVideoTrackStrategy(videoStrategy)
                                .setVideoRotation(0)
                                .setValidator(new DefaultValidator() {
                                    @Override
                                    public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                                        // Records whether video is being transcoded, then leaves
                                        // the decision to the default validator.
                                        transcodeIdle = !videoStatus.isTranscoding();
                                        return super.validate(videoStatus, audioStatus);
                                    }
                                }).transcode();




                    }
                }


            }


        } catch (Exception e) {

            // Any exception in the steps above reports trim_error_not_possible and re-enables the
            // button.
            if (trimListener != null) {
                trimListener.onError(getContext().getString(R.string.trim_error_not_possible));
            }
            enableFinishButton();


        }
    }

    /**
     * Runs once, from the first ready callback. It needs the player duration before the range
     * selector can be built.
     */
    private void updateLabels() {
        try {
            // limit the default selection to the maximum length

            totalDuration = playerView.getPlayer().getDuration();

            // A default right bound is set only when the model has no saved end position.
            if (totalDuration < AppConstants.maxVideoMillis) {
                if (audioModel.getEndPos() == 0) {
                    rightProgressPos = totalDuration;
                }
            } else {
                if (audioModel.getEndPos() == 0) {
                    rightProgressPos = AppConstants.maxVideoMillis;
                }

            }


            titleView.setText(Html.fromHtml(titleText));
            artistView.setText(Html.fromHtml(artistText));
            setupRangeSelector();


            // The tip text depends on whether the track is shorter than minShootDuration + 1000
            // ms.
            if (playerView.getPlayer().getDuration() < FrameExtractor.minShootDuration + 1000) {
                ((TextView) videoShootTip).setText(context.getString(R.string.drag_to_select_clips_less_30_seconds_of_posting_audio));
            } else {
                ((TextView) videoShootTip).setText(context.getString(R.string.drag_to_select_clips_within_30_seconds_of_posting_audio));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    private void removeProgressCallbacks() {
        try {
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }


        } catch (Exception e) {

        }
    }

    /**
     * Decides by isPlaying(). Starting playback also starts the progress loop and the animation;
     * pausing stops both.
     */
    private void togglePlayback() {
        try {
            if (playerView != null && playerView.getPlayer() != null) {

                if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().setPlayWhenReady(false);
                    playPauseView.setVisibility(VISIBLE);
                    removeProgressCallbacks();
                    hideMusicAnimation();
                } else {
                    playerView.getPlayer().setPlayWhenReady(true);
                    playPauseView.setVisibility(GONE);

                    showMusicAnimation();
                    postProgressUpdate();
                }

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void hideMusicAnimation() {
        if (musicAnimation != null) {
            musicAnimation.cancelAnimation();
            musicAnimation.setVisibility(INVISIBLE);
        }
    }


    /**
     * The parameter hides the field of the same name. The method seeks first and then pauses if
     * the player was playing, so every jump to a bound leaves playback stopped.
     */
    private void seekPlayerTo(long leftProgressPos) {
        try {
            playerView.getPlayer().seekTo((int)leftProgressPos);

            if (playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseView.setVisibility(VISIBLE);
                hideMusicAnimation();
            }


            Logger.debug(TAG, "seekTo = " + leftProgressPos);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void showMusicAnimation() {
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
     * For example, 45000 - 15000 = 30000 ms is formatted and given the " selected" suffix.
     */
    private void updateSelectedDuration() {
        try {

            long difference = rightProgressPos - leftProgressPos;
            timeDiffView.setText(AppUtils.formatSecondsSuffix(difference) + " selected");


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Binds the finish button and the player state listener. It is called from both audio setters,
     * after the player is attached.
     */
    private void setupPlayerListeners() {

        try {

            finishBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires this view to be hosted by
                    // AudioTrimmerFromAdjustSoundActivity.
                    AppUtils.hideKeyboard((AudioTrimmerFromAdjustSoundActivity)context);
                    disableFinishButton();
                    trimAudio();
                }
            });


            playerView.getPlayer().addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean b, int i) {

                    // Later ready callbacks, such as those after seeks, must not rebuild the
                    // layout. readyCount keeps this to a single run.
                    if (i == Player.STATE_READY && readyCount < 1) {

                        updateLabels();
                        readyCount++;

                    }

                    // Once ended with the player stopped, it rewinds to the window start and shows
                    // the play button.
                    if (i == Player.STATE_ENDED && playerView.getPlayer() != null && !playerView.getPlayer().isPlaying()) {
                        playPauseView.setVisibility(VISIBLE);

                        seekPlayerTo(leftProgressPos);

                    }

                }
            });


        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }



    /**
     * The first tick runs after 50 ms. Later ticks are posted straight away by
     * updateVideoProgress.
     */
    private void postProgressUpdate() {
        try {
            if (progressHandler == null)
                progressHandler = new Handler();

            progressHandler.postDelayed(progressRunnable, 50);
        } catch (Exception e) {

        }
    }

    /**
     * One tick of the playback loop. At or past the right bound, for example at 45010 ms with a
     * bound of 45000, the loop stops and the player returns to the left bound and pauses.
     */
    private void updateVideoProgress() {
        try {
            long currentPos = playerView.getPlayer().getCurrentPosition();
            if (currentPos >= rightProgressPos) {

                removeProgressCallbacks();
                pauseAtLeftBound();
            } else {

                if (progressHandler != null)
                    progressHandler.post(progressRunnable);

            }

            Logger.info(TAG, "updateVideoProgress currentTime: " + currentPos);
            // Moves the progress thumb to the current position on each tick.
            seekbar.setMinStartValue(currentPos).apply();
        } catch (Exception e) {

        }
    }




    /**
     * The value is only stored and logged here.
     */
    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        Logger.debug(TAG, "Setting custom path " + this.destinationPath);
    }


    public void setOnJetVideoListener(VideoListener videoListener) {
    }

    public void setOnTrimVideoListener(AudioTrimListener onTrimVideoListener) {
        this.trimListener = onTrimVideoListener;
    }


    /**
     * Cancels pending frame work in FrameCache and MainHandler.
     */
    public void clearFrames() {
        FrameCache.cancelAll("", true);
        MainHandler.cancelAll("");
    }


    public void enableFinishButton() {
        try {
            if (finishBtn != null) {
                finishBtn.setClickable(true);
                finishBtn.setEnabled(true);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Used when playback reaches the right bound. It rewinds to the left bound and pauses, but
     * only while the player is playing.
     */
    public void pauseAtLeftBound() {
        try {
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {

                seekPlayerTo(leftProgressPos);

                playerView.getPlayer().setPlayWhenReady(false);
                playPauseView.setVisibility(VISIBLE);
                removeProgressCallbacks();
                hideMusicAnimation();
            }

        } catch (Exception e) {

        }
    }

    public void pausePlayback() {
        pauseIfPlaying();
    }

    /**
     * Pauses and hides the play state only if the player is playing, so calling it while paused
     * changes nothing.
     */
    public void pauseIfPlaying() {
        try {
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseView.setVisibility(VISIBLE);
                removeProgressCallbacks();
                hideMusicAnimation();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Stops the progress loop, releases the player and cancels an unfinished transcode. Exceptions
     * are logged, not rethrown.
     */
    public void release() {
        try {
            removeProgressCallbacks();
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.setPlayWhenReady(false);
                }
                audioPlayer.stop(true);
                audioPlayer.release();
                audioPlayer = null;
            }

            if (transcodeFuture != null)
                if (!transcodeFuture.isDone()) {
                    transcodeFuture.cancel(true);
                }
        } catch (Exception e) {
            Logger.info(TAG, "release player" + e);
        }
    }



    /**
     * Binds the audio from the model with an already loaded cover bitmap. Unlike
     * setAudioFromModelWithPath, it does not set playWhenReady; playback starts from the delayed
     * runnable after the first ready callback.
     */
    public void setAudioFromModel(AudioVideoModel audioVideoModel, String path, String title, String templateType,Bitmap urlBitmap,String audioVideDesc) {
        try {

            audioModel = audioVideoModel;

            // The original path is parsed as a URI. trimAudio later reads metadata and the clip
            // from this same URI.
            audioUri = Uri.parse(audioVideoModel.getOriginalAudioPath());
            startPos = audioVideoModel.getStartPos();
            outputPath = path;


            playerView.requestFocus();

            titleText = title;
            artistText = audioVideDesc;
            this.templateType = templateType;


            String userAgent = Util.getUserAgent(getContext(), "ExampleApp");
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getContext(), userAgent);
            ProgressiveMediaSource mediaSource ;
            mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(audioUri));

            audioPlayer.setMediaSource(mediaSource);

            playerView.setPlayer(audioPlayer);
            playerView.requestFocus();

            playerView.setUseController(false);

            setupPlayerListeners();
            if (urlBitmap!=null){
                imageView.setImageBitmap(urlBitmap);
            }

        } catch (Exception e) {

            Logger.error(TAG, e);


        }



    }

    /**
     * Binds the audio the same way as setAudioFromModel, but loads the cover from an image URL and
     * requests playback at once through playWhenReady.
     */
    public void setAudioFromModelWithPath(AudioVideoModel audioVideoModel, String path, String title, String templateType,String imageUrl,String audioVideDesc) {
        try {

            audioModel = audioVideoModel;

            audioUri = Uri.parse(audioVideoModel.getOriginalAudioPath());
            startPos = audioVideoModel.getStartPos();

            audioImageUrl = imageUrl;
            outputPath = path;


            playerView.requestFocus();

            titleText = title;
            artistText = audioVideDesc;
            this.templateType = templateType;


            String userAgent = Util.getUserAgent(getContext(), "ExampleApp");
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getContext(), userAgent);
            ProgressiveMediaSource mediaSource;
            mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(audioUri));

            audioPlayer.setMediaSource(mediaSource);

            playerView.setPlayer(audioPlayer);
            playerView.requestFocus();

            playerView.setUseController(false);

            playerView.getPlayer().setPlayWhenReady(true);

            setupPlayerListeners();


            try {
                // The image load has its own catch, so a failure here is only logged and the audio
                // setup above stays in place.
                AppUtils.loadImageWithPlaceholder(context, imageView, imageUrl, R.drawable.ic_blue_thumbnail);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }


        } catch (Exception e) {

            Logger.error(TAG, e);


        }



    }



}
