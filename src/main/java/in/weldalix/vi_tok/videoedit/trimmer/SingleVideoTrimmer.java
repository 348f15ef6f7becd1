/*
 * Previews a video in an ExoPlayer over a horizontally scrolling strip of extracted frames, with a
 * RangeSeekBar for picking a time window, and writes the chosen start, end and scroll index back
 * into a VideoProject. setupVideo stores the project, reads the stored start and end from fields
 * chosen by isSecondaryMode, prepares the media source and registers the player listener. When the
 * player first reaches STATE_READY, loadAndStartTrim reads the duration, builds the range bar and
 * extracts frames; once frames arrive, the strip is scrolled and playback starts. Strip scrolling
 * and thumb drags both rewrite the shared leftPos/rightPos, and a repeating progress updater
 * pauses playback at rightPos. A TrimListener must be set before the close, delete or finish
 * actions run, since they call it directly.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.graphics.Bitmap;
import android.content.Context;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;

import app.media.VideoProject;

import com.airbnb.lottie.LottieAnimationView;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import in.weldalix.vi_tok.videoedit.trimmer.utils.RangeSeekBar;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;

import frames.FrameCache;
import frames.FrameCallback;
import frames.FrameExtractor;
import frames.FrameRequest;
import frames.MainHandler;

import app.callback.ItemActionCallback;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import adapter.FrameAdapter;
import listener.TrimListener;
import listener.VideoListener;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.crystal.crystalrangeseekbar.interfaces.SeekbarFinalValueListener;

public class SingleVideoTrimmer extends FrameLayout implements View.OnClickListener {

    private static final String TAG = SingleVideoTrimmer.class.getSimpleName();
    private static final int minTrimDuration = (int) AppConstants.minTrimMillis;

    private ArrayList<String> supportedFormats;
    /**
     * Built once in initViews and attached to playerView in setupVideo; the rest of the class
     * reaches it through playerView.getPlayer().
     */
    private SimpleExoPlayer player;
    private TrimListener trimListener;

    /**
     * Video length in ms, read from the player on its first STATE_READY; it stays 0 until then.
     */
    private long duration = 0;
    /**
     * Pixel width of one window of the timeline; frame strip widths and pixelsPerMs are derived
     * from it.
     */
    private int totalWidth = FrameExtractor.timelineWidth;
    /**
     * Number of thumbnails to extract: 10 when the whole video fits in one window, proportionally
     * more when it does not.
     */
    private int frameCount;

    private RangeSeekBar rangeSeekBar;
    private Context context;
    private FrameAdapter frameAdapter;


    private Handler handler = new Handler();
    private RecyclerView transitionRecycler, framesRecycler;
    private View trimIndicator,transitionIndicator;

    private PlayerView playerView;
    private ImageView playPauseButton;
    private TextView finishButton;
    private RelativeLayout screenLayout;
    private LinearLayout cropLayout, transitionLayout;
    private ConstraintLayout loaderView;
    private CrystalSeekbar seekbar;
    private LinearLayout seekBarLayout, rotateLayout;
    private LinearLayout closeButton;
    private TextView timeDiffText;
    private LottieAnimationView loadingAnimation;
    private LinearLayout deleteLayout;
    private FrameLayout transitionFrameLayout, trimLayout;

    /**
     * Selected range in ms on the video's own timeline. It includes the strip's scroll offset
     * (playbackTarget), so it can differ from the thumb values on the range bar.
     */
    private long leftPos, rightPos;
    private boolean isScrollSettled;


    /**
     * Counts STATE_READY events handled, so the frame and range setup runs only on the first one.
     */
    private int playbackStartCount = 0;
    /**
     * Scroll offset in pixels from the previous onScrolled call, compared with the new one to
     * detect real movement.
     */
    private int lastScrollPosition;
    private int touchSlop;

    private boolean isScrolling;
    /**
     * Ms of video per pixel of the frame strip, used to turn a scroll offset into a time;
     * pixelsPerMs is the inverse over one selection window.
     */
    private float scaleFactor;
    private float pixelsPerMs;
    /**
     * Ms offset equal to how far the strip is scrolled past its start; it is added to the thumb
     * values to get absolute times.
     */
    private long playbackTarget;
    public boolean trimEnabled;

    public SingleVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All views and listeners are wired in initViews, so every other method relies on this
     * constructor having run.
     */
    public SingleVideoTrimmer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Called once from initViews, after the list has been created there; any exception is only
     * logged.
     */
    private void addSupportedFormats() {
        try {
            supportedFormats.add("video/mp4");
            supportedFormats.add("video/mpg");
            supportedFormats.add("video/avi");
            supportedFormats.add("video/flv");
            supportedFormats.add("video/wmv");
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }


    /**
     * Returns true when called within seekDelayMs of the last accepted call; otherwise it records
     * the current time and returns false. With seekDelayMs 2000 and the last accepted call at
     * 10000, a call at 11500 is throttled and leaves lastActionTime unchanged, so a call at 12000
     * passes and becomes the new reference.
     */
    private boolean isActionThrottled() {
        try {
            if (System.currentTimeMillis() < lastActionTime + seekDelayMs) {
                return true;
            }
            lastActionTime = System.currentTimeMillis();
            return false;
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
        return false;
    }

    /**
     * Computes the horizontal scroll offset in pixels as firstVisibleIndex * childWidth -
     * childLeft, assuming every item has the first visible child's width. Item 3, 100 px wide with
     * left -40, gives 340. At the very start, item 0 sits at the list's padding, which yields
     * minus that padding. If the layout manager or child is missing, the exception is logged and 0
     * is returned.
     */
    private int getScrollPosition() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) framesRecycler.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View child = layoutManager.findViewByPosition(firstVisiblePosition);
            return firstVisiblePosition * child.getWidth() - child.getLeft();
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
        return 0;
    }

    /**
     * Acts only when the project has an overlay image. It then hides the duration text and shows
     * the crop toggle and the transition indicator only in secondary mode, when offset minus
     * trimEnd is under 2950 ms and its formatted text is not "2.9"; in every other case it hides
     * all three.
     */
    private void updateDurationVisibility() {
        if (hasOverlay) {
            timeDiffText.setVisibility(View.INVISIBLE);
            String diff = AppUtils2.INSTANCE.formatDurationSeconds(videoInfo.getOffset()-videoInfo.getTrimEnd());
            if (isSecondaryMode && videoInfo.getOffset()-videoInfo.getTrimEnd()<2950 && !diff.equalsIgnoreCase("2.9")) {
                cropLayout.setVisibility(View.VISIBLE);
                trimIndicator.setVisibility(View.INVISIBLE);
                transitionIndicator.setVisibility(View.VISIBLE);
            } else{
                cropLayout.setVisibility(View.INVISIBLE);
                transitionIndicator.setVisibility(View.INVISIBLE);
                trimIndicator.setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * Throttle window for isActionThrottled, in ms.
     */
    public int seekDelayMs = 2000;
    /**
     * Wall-clock time of the last accepted action; it starts at 0, so the first call is never
     * throttled.
     */
    public long lastActionTime;

    /**
     * When hasChanges is set, the dialog's yes path (onRefresh) saves the result and its no path
     * (onError) reports a cancel. With no changes it cancels at once. Every path re-enables the
     * finish button, which the finish click disables.
     */
    private void confirmDiscardOrSave() {
        if (hasChanges) {
            AppDialogUtils.showSaveFileDialogWithTitle(context, context.getString(R.string.confirmation), context.getString(R.string.do_you_want_to_save_the_changes), context.getString(R.string.yes), context.getString(R.string.no), new ItemActionCallback() {
                @Override
                public void onRefresh() {
                    saveTrimResult();
                    enableFinishButton();
                }

                @Override
                public void onError() {
                    trimListener.onTrimCancelled();
                    enableFinishButton();
                }
            });
        } else {
            trimListener.onTrimCancelled();
            enableFinishButton();
        }
    }

    /**
     * Blocks repeat taps on finish while a save runs; enableFinishButton undoes it.
     */
    private void disableFinishButton() {
        try {
            finishButton.setClickable(false);
            finishButton.setEnabled(false);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }


    }

    /**
     * Hides the loader overlay and stops its animation, undoing showLoader.
     */
    private void hideLoader() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
            AppUtils2.setLoadingAnimation(false, loadingAnimation);
        }

    }

    public void enableFinishButton() {
        try {
            if (finishButton != null) {
                finishButton.setClickable(true);
                finishButton.setEnabled(true);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Every view lookup sits inside one try block, so an exception partway through leaves the
     * later fields null and later calls fail into their own catch blocks.
     */
    private void initViews(Context context) {
        try {


        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_time_line_single_video, this, true);
        trimIndicator = findViewById(R.id.trim_indicator);
        transitionIndicator = findViewById(R.id.transition_indicator);
        cropLayout = findViewById(R.id.crop_layout);
        trimLayout = findViewById(R.id.video_trimmer_layout);
        transitionFrameLayout = findViewById(R.id.image_transition_layout);
        loadingAnimation = findViewById(R.id.loading_animation);
        loaderView = findViewById(R.id.loader_view);
        transitionRecycler = findViewById(R.id.image_transition);
        seekbar = findViewById(R.id.seekbar);
        playerView = findViewById(R.id.video_loader);
        // The player exists from construction, but it has no media until setupVideo sets a source.
        player = new SimpleExoPlayer.Builder(getContext()).build();
        seekBarLayout = findViewById(R.id.seekBarLayout);
        playPauseButton = findViewById(R.id.iv_playPause);
        supportedFormats = new ArrayList<>();
        finishButton = findViewById(R.id.finishBtn);
        closeButton = findViewById(R.id.close_preview);
        timeDiffText=findViewById(R.id.time_diff);
        screenLayout = findViewById(R.id.screen);
        deleteLayout = findViewById(R.id.delete_layout);
        rotateLayout = findViewById(R.id.rotate_layout);
        transitionLayout = findViewById(R.id.transition_layout);

        // When the progress thumb is released, playback is kept inside [leftPos, rightPos]. With
        // leftPos 2000 and rightPos 8000, a drop at 5000 seeks there. A drop at 9000 snaps the
        // thumb back to 8000 without seeking. A drop at 500 snaps it to 2000 and, if playback is
        // on, seeks there. A drop exactly on either bound does nothing. The cast assumes the bar
        // reports Long values.
        seekbar.setOnSeekbarFinalValueListener(new SeekbarFinalValueListener() {
            @Override
            public void onFinalValue(Number value) {
                long seekPos = (Long) value;
                if (seekPos > leftPos && seekPos < rightPos)
                    playerView.getPlayer().seekTo(seekPos);
                if (seekPos > rightPos) {
                    seekbar.setMinStartValue((int) rightPos).apply();
                } else if (seekPos < leftPos) {
                    seekbar.setMinStartValue((int) leftPos).apply();

                    if (playerView.getPlayer().getPlayWhenReady()) {
                        seekPlayer(leftPos);
                    }
                }
            }
        });
        // The frame list must exist before setupRangeSeekBar adds its item decoration later.
        initFramesRecycler();
        addSupportedFormats();
        playPauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        loaderView.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        transitionLayout.setOnClickListener(this);
        cropLayout.setOnClickListener(this);

        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Cancels pending frame extraction and any UI runnables that loadFrames posted through
     * MainHandler, so no stale frames land after the view is reset.
     */
    public void clearFrameCache() {
        try {


            FrameCache.cancelAll("", true);
            MainHandler.cancelAll("");
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
    }

    /**
     * Secondary mode builds the range bar once; later calls return early. The window length is the
     * stored end minus startOffset. If the video fits, the whole video is one window of 10 frames.
     * Otherwise frameCount = duration / window * 10. For example, 60000 ms with a 15000 ms window
     * gives 40 frames and a strip of (totalWidth / 10) * 40 px.
     */
    private void setupRangeSeekBar() {
        try {

            if (isSecondaryMode) {
                try {
                    if (rangeSeekBar != null) {
                        return;
                    }
                    leftPos = 0;
                    int indicatorWidth = 0;
                    if (duration <= rightPos - startOffset) {
                        rightPos = duration;
                        frameCount = 10;
                        indicatorWidth = totalWidth;
                    } else {
                        rightPos = rightPos - startOffset;
                        frameCount = (int) (duration * 1.0F / (rightPos * 1.0F) * 10.0F);
                        indicatorWidth = (totalWidth / 10) * frameCount;
                    }


                    framesRecycler.addItemDecoration(new FrameRequest(FrameExtractor.recyclerPadding, frameCount));
                    // The bar is built in window-relative ms from 0 to rightPos, and its minimum
                    // length is set to the whole window.
                    rangeSeekBar = new RangeSeekBar(context, 0L, rightPos);


                    rangeSeekBar.setSelectedMinValue(0L);
                    rangeSeekBar.setSelectedMaxValue(rightPos);
                    rangeSeekBar.setTimeRange(leftPos, rightPos);
                    rangeSeekBar.setMinShootTime(rightPos);
                    rangeSeekBar.setNotifyWhileDragging(true);
                    rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);
                    seekBarLayout.addView(rangeSeekBar);

                    // Converts the window-relative range to absolute times. Start 5000 with a
                    // window of 15000 gives leftPos 5000 and rightPos 20000.
                    if (startOffset > 0) {
                        leftPos = startOffset;
                        rightPos += startOffset;
                        rangeSeekBar.setTimeRange(startOffset, rightPos);
                    }

                    // For example, 60000 ms over a 4000 px strip gives 15 ms per pixel.
                    scaleFactor = duration * 1.0F / indicatorWidth * 1.0F;
                    pixelsPerMs = totalWidth * 1.0F / (rightPos - startOffset);

                    updateSelectedText();
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }


            } else {
                // Primary mode takes a separate setup path.
                setupFallbackRangeSeekBar();

            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }

    }

    /**
     * Primary mode caps the window at FrameExtractor.maxShootDuration and lets the thumbs shrink
     * it down to minShootDuration. The saved start is not applied here; loadFrames later restores
     * the thumbs from the project.
     */
    private void setupFallbackRangeSeekBar() {
        try {
            if (rangeSeekBar != null) {
                return;
            }
            leftPos = 0;
            int indicatorWidth = 0;
            // A video no longer than the cap is shown whole in 10 frames. A longer one gets frames
            // in proportion, e.g. 10 per cap length.
            if (duration <= FrameExtractor.maxShootDuration) {
                rightPos = duration;
                frameCount = 10;
                indicatorWidth = totalWidth;
            } else {
                rightPos = FrameExtractor.maxShootDuration;
                frameCount = (int) (duration * 1.0F / (rightPos * 1.0F) * 10.0F);
                indicatorWidth = frameCount * (totalWidth / 10);
            }

            framesRecycler.addItemDecoration(new FrameRequest(FrameExtractor.recyclerPadding, frameCount));
            rangeSeekBar = new RangeSeekBar(context, 0L, rightPos);

            rangeSeekBar.setSelectedMinValue(leftPos);
            rangeSeekBar.setSelectedMaxValue(rightPos);
            rangeSeekBar.setTimeRange(leftPos, rightPos);
            rangeSeekBar.setMinShootTime(FrameExtractor.minShootDuration);
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);
            seekBarLayout.addView(rangeSeekBar);
            scaleFactor = duration * 1.0F / indicatorWidth * 1.0F;
            pixelsPerMs = totalWidth * 1.0F / (rightPos - leftPos);
            updateSelectedText();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * Once scrolling stops, the progress bar is rescaled to the new window and the player seeks to
     * leftPos, which also pauses it.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.logDebug(TAG, "newState = " + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if(seekbar!=null) {
                    if(isSecondaryMode){
                        // In secondary mode the progress bar is rescaled only when rightPos runs
                        // past the stored window length (offset minus trimEnd).
                        if(rightPos> videoInfo.getOffset()-videoInfo.getTrimEnd()) {
                            seekbar.setMaxValue(rightPos);
                            seekbar.setMinValue(leftPos);
                            seekbar.setMinStartValue(leftPos);
                            seekbar.apply();
                        }
                    }
                    else if(rightPos> AppConstants.maxVideoMillis){
                        seekbar.setMaxValue(rightPos);
                        seekbar.setMinValue(playbackTarget);
                        seekbar.setMinStartValue(leftPos);
                        seekbar.apply();
                    }

                }
                seekPlayer(leftPos);
            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                isScrolling = false;
                int currentScrollPosition = getScrollPosition();
                // A movement smaller than touchSlop pixels since the last handled call is ignored,
                // and lastScrollPosition is left unchanged.
                if (Math.abs(lastScrollPosition - currentScrollPosition) < touchSlop) {
                    isScrollSettled = false;

                    return;
                }
                isScrollSettled = true;
                // Scrolled back to the start, which getScrollPosition reports as minus the
                // padding: the offset is zero and the range equals the thumb values.
                if (currentScrollPosition == -FrameExtractor.recyclerPadding) {
                    playbackTarget = 0;
                    leftPos = rangeSeekBar.getSelectedMinValue();
                    rightPos = rangeSeekBar.getSelectedMaxValue();
                    rangeSeekBar.setTimeRange(leftPos, rightPos);
                } else {
                    isScrolling = true;
                    // Pixels scrolled past the start, times ms per pixel. A padding of 40 and a
                    // position of 160 at 15 ms/px give 3000 ms. With thumbs at 0 and 15000, the
                    // range becomes 3000 to 18000.
                    playbackTarget = (long) (scaleFactor * (FrameExtractor.recyclerPadding + currentScrollPosition));
                    leftPos = rangeSeekBar.getSelectedMinValue() + playbackTarget;
                    rightPos = rangeSeekBar.getSelectedMaxValue() + playbackTarget;
                    Logger.logDebug(TAG, "onScrolled >>>> mLeftProgressPos = " + leftPos);
                    // Playback is paused while the strip moves, so the preview does not run
                    // outside the shifting window.
                    if (playerView.getPlayer().isPlaying()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        playPauseButton.setVisibility(VISIBLE);
                    }
                    rangeSeekBar.setTimeRange(leftPos, rightPos);
                    rangeSeekBar.invalidate();
                }
                lastScrollPosition = currentScrollPosition;
                updateSelectedText();
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    };

    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onPointerMoved(float pitch, boolean isLeftPointer) {

            try {
                if (isLeftPointer) {
                    videoInfo.setPitch(pitch);
                } else videoInfo.setAlpha(pitch);
            } catch (Exception e) {
                Logger.logWarning(TAG, e.toString());
            }

        }

        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedButtonType) {
            try {
                Logger.logDebug(TAG, "-----minValue----->>>>>>" + minValue);
                Logger.logDebug(TAG, "-----maxValue----->>>>>>" + maxValue);
                leftPos = minValue + playbackTarget;
                rightPos = maxValue + playbackTarget;
                Logger.logDebug(TAG, "-----mLeftProgressPos----->>>>>>" + leftPos);
                Logger.logDebug(TAG, "-----mRightProgressPos----->>>>>>" + rightPos);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isScrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isScrolling = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isScrolling = false;
                        seekPlayer((int) leftPos);
                        break;
                    default:
                        break;
                }

                SingleVideoTrimmer.this.rangeSeekBar.setTimeRange(leftPos, rightPos);
                updateSelectedText();
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }

    };

    /**
     * Sets up a horizontal strip whose scroll listener maps pixel offsets to video time.
     */
    private void initFramesRecycler() {
        try {


        framesRecycler = findViewById(R.id.video_frames_recyclerView);
        framesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(context);
        framesRecycler.setAdapter(frameAdapter);
        framesRecycler.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }


    public void setOnJetVideoListener(VideoListener onJetVideoListener) {
    }

    public void setDestinationPath(final String path) {
        destinationPath = path;
        Logger.logDebug(TAG, "Setting custom path " + destinationPath);
    }


    /**
     * Writes the range into the same project fields that setupVideo reads for the current mode, so
     * reopening restores it; hasChanges is set only when a value differs. Negative positions are
     * skipped. The last visible frame index is stored as rotation (secondary) or zoom (primary),
     * and loadFrames scrolls back to it. Any exception reports an error and re-enables the finish
     * button.
     */
    private void saveTrimResult() {
        try {
            if (leftPos >= 0) {

                if (isSecondaryMode) {
                    if (leftPos != videoInfo.getTrimEnd())
                        hasChanges = true;
                    videoInfo.setTrimEnd(leftPos);
                } else {
                    if (leftPos != videoInfo.getId()) {
                        hasChanges = true;
                    }
                    videoInfo.setId(leftPos);
                }
            }

            if (rightPos >= 0) {

                if (isSecondaryMode) {
                    if (rightPos != videoInfo.getOffset())
                        hasChanges = true;
                    videoInfo.setOffset(rightPos);
                } else {
                    if (rightPos != videoInfo.getTrimStart()) {
                        hasChanges = true;
                    }
                    videoInfo.setTrimStart(rightPos);
                }
            }
            int zoom = ((LinearLayoutManager) framesRecycler.getLayoutManager()).findLastVisibleItemPosition();
            if (isSecondaryMode) {
                videoInfo.setRotation(zoom);
            } else {
                videoInfo.setZoom(zoom);

            }

            // The false argument separates a save from the delete path in onClick, which passes
            // true.
            trimListener.onTrimFinished(videoInfo, false, hasChanges);

        } catch (Exception   e) {

            if (trimListener != null) {
                trimListener.onError(getContext().getString(R.string.trim_error_not_possible));
            }

            enableFinishButton();

        }
    }

    /**
     * Duration must be read before setupRangeSeekBar, because that call sets the frameCount
     * loadFrames needs. Frames are then taken across the whole video, 0 to duration.
     */
    private void loadAndStartTrim() {
        try {


        duration = playerView.getPlayer().getDuration();
        setupRangeSeekBar();

        loadFrames(context, sourceUri, frameCount, 0, duration);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }


    }

    /**
     * The first tick runs after 50 ms; later ticks are reposted by updateVideoProgress itself.
     */
    private void startProgressUpdates() {
        try {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(progressUpdater, 50);
        } catch (Exception e) {

        }

    }

    /**
     * Removes any queued tick, ending the updater loop.
     */
    private void stopProgressUpdates() {
        try {
            if (handler != null) {
                handler.removeCallbacks(progressUpdater);
            }
        } catch (Exception e) {

        }

    }

    private VideoProject videoInfo;
    private String destinationPath;
    private String outputName;
    /**
     * Selects which project fields hold the range: trimEnd/offset when true, id/trimStart
     * otherwise.
     */
    private boolean isSecondaryMode;
    /**
     * Stored start of the range in ms, read in setupVideo; the player seeks here once frames load.
     */
    private long startOffset;
    private Uri sourceUri;
    private Future exportTask;
    private boolean canExport;
    private boolean hasChanges;
    /**
     * True when the project has an image, which switches the layout to transition mode.
     */
    private boolean hasOverlay;

    /**
     * Reloads using the output name and mode from the previous setupVideo call, and marks the
     * state changed so closing asks to save.
     */
    public void loadVideoInfo(VideoProject videoInfo) {
        hasChanges = true;
        setupVideo(videoInfo, outputName, isSecondaryMode);
    }

    /**
     * Interrupts a running export task and hides the loader.
     */
    public void cancelExport() {
        try {
            if (exportTask != null && !exportTask.isDone()) {
                exportTask.cancel(true);
            }
            hideLoader();
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
    }

    /**
     * With an export running, a tap within seekDelayMs of the last accepted one cancels it and
     * reports a cancel; otherwise a toast is shown. With export disallowed, the save-or-discard
     * dialog is shown instead. Otherwise the same throttle decides between a cancel and the toast.
     */
    public void startExport() {
        try {


        if (exportTask != null && !exportTask.isDone()) {
            if (isActionThrottled()) {
                exportTask.cancel(true);
                trimListener.onTrimCancelled();
                return;
            }

            AppUtils.showToast(context, context.getString(R.string.making_video));


        } else if (!canExport) {
            confirmDiscardOrSave();

        } else {
            if (isActionThrottled()) {
                trimListener.onTrimCancelled();
                return;
            }

            AppUtils.showToast(context, context.getString(R.string.making_video));


        }
        }catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }


    }

    /**
     * Seeks back to leftPos only while playing; the progress updates are stopped in either case.
     */
    public void rewindAndPause() {
        try {
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                seekPlayer(leftPos);
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
            }
            stopProgressUpdates();
        }catch (Exception error){

        }
    }


    /**
     * Hides both panels, recomputes the indicators and, when hosted by
     * VideoTrimmerDynamicActivity, asks it to open the image transition.
     */
    private void closeTrimPanel() {
        transitionFrameLayout.setVisibility(GONE);
        trimLayout.setVisibility(GONE);
        updateDurationVisibility();
        try {
            if(getContext() instanceof VideoTrimmerDynamicActivity) {
                ((VideoTrimmerDynamicActivity) getContext()).openImageTransition();
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Shows the trim panel and its indicator in place of the transition panel.
     */
    private void showTrimPanel() {
        transitionFrameLayout.setVisibility(GONE);
        trimLayout.setVisibility(VISIBLE);
        transitionIndicator.setVisibility(View.INVISIBLE);
        trimIndicator.setVisibility(VISIBLE);
        timeDiffText.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        if (loaderView != null) {
            loaderView.setVisibility(View.VISIBLE);
            AppUtils2.setLoadingAnimation(true, loadingAnimation);
        }
    }

    /**
     * Adds an outer catch around pausePlayback.
     */
    public void pausePlaybackSafely() {
        try {
            pausePlayback();
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
    }

    /**
     * Stops the progress loop first, so a queued tick cannot act after the pause.
     */
    public void pausePlayback() {
        try {
            stopProgressUpdates();
            if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }


    /**
     * Flips between paused and playing; starting playback also restarts the progress loop that
     * enforces rightPos.
     */
    public void togglePlayback() {
        try {
            if (playerView != null) {
                if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().setPlayWhenReady(false);
                    playPauseButton.setVisibility(View.VISIBLE);
                    stopProgressUpdates();
                } else {
                    playerView.getPlayer().setPlayWhenReady(true);
                    // Playback is still cut at rightPos by the
                    // progress updater.
                    playerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
                    playPauseButton.setVisibility(View.GONE);
                    startProgressUpdates();
                }
            }

        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * stop(true) resets the player and release frees it. After this the instance built in
     * initViews should not be played, so call this only when the view is finished.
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
        } catch (Exception e) {
            Logger.logWarning(TAG, "release player" + e);
        }
    }


    /**
     * Reads the range bounds for the chosen mode, builds a progressive media source for the video
     * path, and applies the value from getSpeed as the view's rotation. Each call adds another
     * player listener, and playbackStartCount keeps the first-ready setup from running again.
     */
    public void setupVideo(VideoProject videoInfo, String outputName, boolean isSecondaryMode) {

        try {

            this.videoInfo = videoInfo;
            if (videoInfo.getImage() != null) {
                hasOverlay = true;
            } else
                hasOverlay = false;
            sourceUri = Uri.parse(videoInfo.getVideoPath());
            playerView.requestFocus();
            this.outputName = outputName;
            this.isSecondaryMode = isSecondaryMode;
            if (isSecondaryMode) {
                startOffset = videoInfo.getTrimEnd();
                rightPos = videoInfo.getOffset();
            } else {
                startOffset = videoInfo.getId();
                rightPos = videoInfo.getTrimStart();
            }


            // The user agent string is passed to the data source factory used to read the file.
            String bRoll = Util.getUserAgent(getContext(), "ExampleApp");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), bRoll);
            ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(sourceUri));
            player.setMediaSource(audioSource);
            playerView.setPlayer(player);
            playerView.requestFocus();
            playerView.setUseController(false);


            playerView.setRotation(videoInfo.getSpeed());

            setupPlayerListener();

            updateModeLayout();
        }catch (Exception e){
            Logger.logWarning(TAG, ""+e);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == screenLayout || view == playPauseButton) {
            togglePlayback();
        } else if (view == closeButton) {
            confirmDiscardOrSave();
        } else if (view == rotateLayout) {
            rotateVideo();
        } else if (view == deleteLayout) {
            // Disabled first so a second tap cannot report the delete twice.
            deleteLayout.setEnabled(false);
            trimListener.onTrimFinished(videoInfo, true, true);
        } else if (view == transitionLayout) {
            closeTrimPanel();
        }
        else if(view==cropLayout){
            showTrimPanel();
        }
    }

    public void setOnTrimVideoListener(TrimListener onTrimVideoListener) {
        try {
            this.trimListener = onTrimVideoListener;
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }

    }


    /**
     * The finish button disables itself, then saves. The player listener defers the frame and
     * range setup until the duration is known.
     */
    private void setupPlayerListener() {
        try {


        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                disableFinishButton();
                saveTrimResult();
            }
        });
        playerView.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_READY && playbackStartCount < 1) {
                    loadAndStartTrim(); // Load frames and set up the range once the player is first ready
                    playbackStartCount++; // Count it so the setup runs only once
                }

                if (playbackState == Player.STATE_ENDED) {
                    // Check if the player reference is valid
                    if (playerView.getPlayer() != null && !playerView.getPlayer().isPlaying()) {
                        playPauseButton.setVisibility(VISIBLE); // Show play/pause button if video ended
                    }
                }
            }

        });
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * One tick of the progress loop, posted on handler.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateVideoProgress();
        }
    };


    /**
     * Stops when playback is off. At or past rightPos it rewinds to leftPos and pauses; otherwise
     * it reposts itself with no delay. With rightPos 18000, a position of 18020 triggers the
     * rewind. The progress thumb follows the current position on each tick.
     */
    private void updateVideoProgress() {
        try {

            if (playerView == null || playerView.getPlayer() == null || !playerView.getPlayer().getPlayWhenReady()) {
                stopProgressUpdates(); // Stop progress updates if playback is paused
                return;
            }
            long currentPosition = playerView.getPlayer().getCurrentPosition();

            if (currentPosition >= rightPos) {
                rewindAndPause(); // Rewind and pause if progress reaches the right position
            } else {
                if (handler != null) {
                    handler.post(progressUpdater); // Schedule the next progress update
                }
            }
            Logger.logWarning(TAG, "updateVideoProgress currentTime: " + currentPosition + " SeekPos: ");

            seekbar.setMinStartValue(currentPosition).apply();
        } catch (Exception e) {
        }
    }


    /**
     * Shows the selected length, e.g. leftPos 3000 and rightPos 18000 give 15000 ms, formatted
     * with a seconds suffix.
     */
    private void updateSelectedText() {
        try {
            long diffTimeDuration = (rightPos - leftPos);
            timeDiffText.setText(AppUtils.formatSecondsSuffix(diffTimeDuration)+ " selected");
        }catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Seeks to seekPos but places the progress thumb at leftPos, then pauses if playing. Every
     * seek through here therefore leaves playback stopped.
     */
    private void seekPlayer(long seekPos) {
        try {
            playerView.getPlayer().seekTo((int) seekPos);
            if (seekbar != null) {
                seekbar.setMinStartValue(leftPos);
                seekbar.apply();
            }
            if (playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().setPlayWhenReady(false);
                playPauseButton.setVisibility(VISIBLE);
            }
            Logger.logDebug(TAG, "seekTo = " + seekPos);

        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * Shows the loader, then collects frames keyed by index; the TreeMap keeps them in index order
     * for the adapter.
     */
    private void loadFrames(Context context, Uri sourceUri, int frameCount, long startPos, long endPos) {
        try {
            showLoader();
            FrameExtractor.extractFrames(context, sourceUri, frameCount, startPos, endPos, new FrameCallback<Bitmap, Integer>() {
                // Frames are gathered by index and shown together once the last one was tried.
                private final Map<Integer, Bitmap> frames = new TreeMap<>();

                @Override
                public void onResult(Bitmap frame, Integer index) {
                    if (frame != null) {
                        frames.put(index, frame);
                    }
                }

                @Override
                public void onComplete() {
                    if (!frames.isEmpty()) {
                        // The callback's thread is not assumed, so UI work is posted through
                        // MainHandler under the "" tag, which clearFrameCache cancels. If no
                        // frame could be read, the loader stays visible.
                        MainHandler.post("", new Runnable() {
                            @Override
                            public void run() {
                                frameAdapter.setFrames(frames);
                                // Scrolling waits for the list to lay out the new frames,
                                // restoring the index that saveTrimResult stored for this mode.
                                framesRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoader();


                                        if (isSecondaryMode) {
                                            framesRecycler.scrollToPosition(videoInfo.getRotation());
                                        } else {
                                            framesRecycler.scrollToPosition(videoInfo.getZoom());
                                        }

                                    }
                                });
                                // After 50 ms, playback starts at startOffset and the progress bar
                                // gets its bounds. If the video is shorter than the stored window,
                                // the bar's maximum is the duration; otherwise it spans leftPos to
                                // rightPos.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        togglePlayback();
                                        playerView.getPlayer().seekTo(startOffset);
                                        if (duration < rightPos - startOffset) {
                                            seekbar.setMaxValue(duration);
                                            if (!isSecondaryMode) {
                                                seekbar.setMinStartValue(startOffset);
                                            }
                                        } else {
                                            seekbar.setMaxValue(rightPos);
                                            seekbar.setMinValue(leftPos);
                                            if (!isSecondaryMode) {
                                                seekbar.setMinStartValue(startOffset);
                                            }
                                        }
                                        seekbar.apply();
                                        // Primary mode restores the thumbs from the saved pointer
                                        // values and redraws the range and its text.
                                        if (!isSecondaryMode) {
                                            rangeSeekBar.dragThumbs(videoInfo.getAlpha(), videoInfo.getPitch());
                                            rangeSeekBar.setTimeRange(leftPos, rightPos);
                                            updateSelectedText();
                                        }
                                    }
                                }, 50);


                            }
                        }, 0);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }


    /**
     * With an overlay image, the transition toggle is shown and the trim panel hidden; without
     * one, the trim panel and duration text are shown directly.
     */
    private void updateModeLayout() {
        if (hasOverlay) {
            transitionLayout.setVisibility(VISIBLE);
            trimLayout.setVisibility(GONE);
            transitionFrameLayout.setVisibility(GONE);
            updateDurationVisibility();
        } else {
            transitionLayout.setVisibility(View.GONE);
            trimLayout.setVisibility(VISIBLE);
            transitionFrameLayout.setVisibility(View.GONE);
            cropLayout.setVisibility(INVISIBLE);
            timeDiffText.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Cycles the value stored by setSpeed through 90, 180, 270 and 360, treating 0 and 360 alike
     * and drawing 360 as 0. Any other value, e.g. 45, is left as it is, but hasChanges is still
     * set.
     */
    private void rotateVideo() {
        if (videoInfo != null && (videoInfo.getSpeed() == 0.0f || videoInfo.getSpeed() == 360.0f)) {
            videoInfo.setSpeed(90.0f);
            playerView.setRotation(90.0f);

        } else if (videoInfo != null && videoInfo.getSpeed() == 90.0f) {
            videoInfo.setSpeed(180.0f);
            playerView.setRotation(180.0f);

        } else if (videoInfo != null && videoInfo.getSpeed() == 180.0f) {
            videoInfo.setSpeed(270.0f);
            playerView.setRotation(270.0f);

        } else if (videoInfo != null && videoInfo.getSpeed() == 270.0f) {
            videoInfo.setSpeed(360.0f);
            playerView.setRotation(0.0f);

        }
        hasChanges=true;
    }


}
