/*
 * Plays a local video in a looping ExoPlayer drawn through a GL preview. The user can layer an
 * adjustment filter, a color filter, image stickers and text stickers over it, and can merge in a
 * picked sound. Each onResume posts playerRunnable, which builds the player and GL view and
 * reapplies the two filters held in selectedFilters (key 0 from the settings catalog, key 1 from
 * the filter catalog); onPause releases playback and cancels any running merge or render. A sound
 * merge writes outputPath, and applyInitialFilters then switches videoUri to that file and
 * rebuilds playback. Pressing next captures the stickers as a third layer (key 2), renders with
 * Mp4Composer unless only the default filters remain, and navigateToPost picks the next screen.
 */
package in.weldalix.vi_tok.videoedit;

import android.app.Activity;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.adapters.StickerListAdapter;
import app.analytics.EditorAnalytics;
import app.callback.BitmapCallback;
import app.callback.IndexCallback2;
import app.callback.StickersCallback;
import app.camera.CardPathHelper;
import app.database.DBManager;

import com.google.android.exoplayer2.util.Util;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jet.wakau.R;
import com.tooltip.Tooltip;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;

import filter.BitmapLayer;
import filter.BrightnessFilter;
import filter.ColorBalanceFilter;
import filter.ContrastFilter;
import filter.FilterCatalog;
import filter.FilterItem;
import filter.FilterAdapter;
import filter.ui.FilterSettingAdapter;
import filter.ui.FilterType;
import filter.GlFilter;
import filter.FilterGroup;
import filter.HueFilter;
import filter.MonochromeFilter;
import filter.PixelationFilter;
import filter.SaturationFilter;
import filter.VibranceFilter;
import filter.VignetteFilter;
import filter.WhiteBalanceFilter;

import textsticker.TextStyleAdapter;

import in.weldalix.vi_tok.activity.PickSoundActivity;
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
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import com.daasuu.mp4compose.composer.Mp4Composer;

import effect.EffectApplier;
import effect.EffectListener;
import effect.FilterListener;

import glview.GlPreview;
import glview.ResizeMode;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Several interfaces are callbacks fed by the adapters and ApiCallManager: filter and setting
 * adapters call onEffectSelected/onFilterSelected, the text style adapter calls onIndexChanged,
 * the sticker adapter delivers bitmaps through onBitmapReady, and sticker page fetches report back
 * through onStickersLoaded or onStickersEmpty.
 */
public class PreviewActivity extends AppCompatActivity implements EffectListener, View.OnClickListener, FilterListener, BitmapCallback, StickersCallback, IndexCallback2 {
    public LinearLayout stickerLayout;
    public StickerView stickerView;
    private static final String TAG = "PreviewActivity";
    private SimpleExoPlayer player;
    private MovieWrapperView movieView;
    private GlPreview glView;
    private EffectApplier filterApplier;
    /**
     * The GlFilter that the seek bar currently tunes; set by applyPrimaryFilter or
     * applySecondaryFilter together with filterApplier, so the two always refer to the same
     * selected item.
     */
    private GlFilter currentFilterItem;
    /**
     * Group handed to glView and later to Mp4Composer; rebuilt from selectedFilters whenever a
     * slot changes, so it can lag behind the map if a rebuild is skipped.
     */
    private FilterGroup combinedFilter;
    /**
     * selectedFilters uses Integer keys: 0 holds the adjustment item from settingCatalog, 1 the
     * filter item from filterCatalog, and 2 the sticker bitmap layer added only while rendering;
     * both catalogs map codes such as "S0" or "F0" to FilterItem objects.
     */
    private Map selectedFilters, filterCatalog,settingCatalog;
    private List filterList;
    private SeekBar filterSeekBar;
    private RecyclerView filterRecycler, textStickerRecycler,settingRecycler;
    private FilterSettingAdapter settingAdapter;
    private FilterAdapter filterAdapter;
    private FrameLayout sticker_container;
    private RelativeLayout filterLayoutContainer;
    private LinearLayout filterLayout,settingLayout, bottomSheetLayout, bottomSheetLayoutText, bottomSheetStickers;
    private BottomSheetBehavior filterSheet, textSheet, stickerSheet;
    private Prefs prefs;
    private Uri videoUri;
    private ImageView iv_bg_selector, play_pause;
    private TextView tv_sound_name, popupText;
    private EditText textInput;
    private DBManager draftManager;
    // Minimum time in milliseconds between two accepted back-press actions
    public int actionDebounceMs = 2000;
    /**
     * Time of the last back press that was accepted by isActionDebounced; starts at zero, so the
     * first press within a running job is never treated as a repeat.
     */
    public long lastActionTime;
    /**
     * Both flags are recomputed in proceedToPost from the codes in slots 0 and 1 and only feed the
     * next_click analytics string.
     */
    private boolean firstFilterChanged;
    private boolean secondFilterChanged;
    /**
     * Tracks whether playback is paused so the screen tap can toggle it; kept in step with the
     * play_pause icon by pausePlayer, playVideo and recreatePlayer.
     */
    private boolean isPaused;
    /**
     * Whether new text stickers get the rounded background; toggled from iv_bg_selector and read
     * when the sticker bitmap is built.
     */
    private boolean textBackgroundOn = false;
    private RecyclerView stickerRecycler;
    private StickerListAdapter stickerAdapter;
    private StickersResponse stickersResponse;
    private LottieAnimationView load_animation, video_create_animation;
    /**
     * Handle of the running Transcoder sound merge; onBackPressed and onPause cancel it while it
     * is not done.
     */
    private Future mergeFuture;
    /**
     * The running Mp4Composer render; cleared before each new render on next and cancelled by back
     * or onPause while running.
     */
    private Mp4Composer videoTask;
    private TrackStrategy legacyConfig, legacyOptions;
    /**
     * Set on the first merge failure; the shown code never resets it, so each activity instance
     * retries a failed merge only once.
     */
    private boolean transcodeFallback;
    private boolean transcodeIdle;
    private ProgressBar creationProgress;
    private TrackStrategy transcodeConfig, mergeConfig;
    private ConstraintLayout loadingProgressLayout;
    private TextStyleAdapter textStickerAdapter;
    /**
     * outputPath is where the merged video is written and becomes videoUri once the merge
     * completes; hashTagDetails is forwarded to the posting screen.
     */
    private String outputPath, hashTagDetails;
    private boolean fromCamera;
    /**
     * True after a sound is picked here; playerRunnable then rebuilds the player paused instead of
     * playing, until navigateToPost clears it.
     */
    private boolean soundPicked;
    private String tempVideoPath;
    /**
     * Index of the chosen text style, 0 to 5; setTextFont and addTextSticker map it to fonts t1 to
     * t6, and other values leave the current font in place.
     */
    private int fontIndex;
    private String audioId;
    /**
     * Draft being edited, if any; its audio fields override the intent extras in onCreate and are
     * written back in navigateToPost.
     */
    private DraftVideoBean draftVideo;
    private String audioType;
    private AudioVideoModel audioModel;
    private String pickSoundTitle;
    /**
     * Sound to merge into the video; its presence at onCreate triggers an immediate one-copy
     * merge, and a picked sound sets it from the activity result.
     */
    private Uri pickedSoundUri;
    Tooltip tooltip;
    private String videoSource;
    /**
     * Created in each onResume and set to null by cancelPlaybackCheck, so at most one delayed
     * playerRunnable is pending at a time.
     */
    private Handler playerHandler;
    /**
     * Set in onResume and cleared in onPause, so a playerRunnable that fires after the screen left
     * does not build a player.
     */
    private boolean isResumed;
    /**
     * Builds playback for videoUri once the screen is resumed; it is posted 100 ms after onResume
     * and must run after releasePlayer, because it replaces player and adds a new glView without
     * removing an old one.
     */
    private Runnable playerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoUri != null && videoUri.getPath() != null) {
                    Logger.log(TAG, "Handler sending message");
                    if (isResumed) {
                        fromCamera = false;
                        // A freshly picked sound leaves the player paused with the play icon
                        // shown; otherwise playback starts at once.
                        if (soundPicked) {
                            recreatePlayer(false);
                        } else {
                            recreatePlayer(true);
                        }

                        // setupGlView reads the new player, so recreatePlayer must run first; the
                        // filters are reapplied afterwards because the new GL view starts without
                        // one.
                        setupGlView();
                        setViewVisibility(loadingProgressLayout, View.GONE);
                        if (selectedFilters != null && selectedFilters.size() > 0 && selectedFilters.get(0) != null) {
                            applyPrimaryFilter((FilterItem) selectedFilters.get(0));
                        }
                        if (selectedFilters != null && selectedFilters.size() > 0 && selectedFilters.get(1) != null) {
                            applySecondaryFilter((FilterItem) selectedFilters.get(1));
                        }
                    }
                    // Removes the runnable and drops the handler so a later onResume starts from a
                    // fresh Handler.
                    cancelPlaybackCheck();
                }

            } catch (Exception e) {
                Logger.log(TAG, e.toString());
            }
        }
    };
    /**
     * Number of items before the end of the sticker grid at which the next page is requested.
     */
    private int prefetchThreshold = 5;
    private boolean stickersLoading;
    private int pageIndex = 0;
    /**
     * Highest item count seen while a page was loading, updated by the scroll listener.
     */
    private int lastItemCount;
    /**
     * Set from the intent when this screen opens on a video whose sound was already merged; it
     * picks RESIZE_NONE over RESIZE_FIT_WIDTH in several places and skips the merge in onCreate.
     */
    private boolean comeAfterSoundMerge;

    @Override
    public void onEffectSelected(FilterItem item, int position) {
        applyPrimaryFilter(item);
    }

    @Override
    public void onIndexChanged(int fontIndex) {
        // Remembers the index for addTextSticker, restyles the input box and reopens the keyboard
        // so the user can keep typing after choosing a style.
        this.fontIndex = fontIndex;
        if (fontIndex == 0) {
            setTextFont("fonts/t1.ttf", R.color.t1_color);
        } else if (fontIndex == 1) {
            setTextFont("fonts/t2.ttf", R.color.t2_color);
        } else if (fontIndex == 2) {
            setTextFont("fonts/t3.ttf", R.color.t3_color);
        } else if (fontIndex == 3) {
            setTextFont("fonts/t4.ttf", R.color.t4_color);
        } else if (fontIndex == 4) {
            setTextFont("fonts/t5.ttf", R.color.t5_color);
        } else if (fontIndex == 5) {
            setTextFont("fonts/t6.ttf", R.color.t6_color);
        }
        try {
            AppUtils.showKeyboard(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFilterSelected(FilterItem item, int position) {
        applySecondaryFilter(item);
    }

    /**
     * Result handler for the collection posting screen: RESULT_OK closes this screen with
     * RESULT_OK, and a cancel closes it too when the result carries VideoDrafted set to true.
     */
    ActivityResultLauncher<Intent> pickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            // A cancelled result that comes back without data throws here, and the
                            // catch only logs it, so this screen stays open.
                            if (result.getData().hasExtra("VideoDrafted")) {
                                if (result.getData().getBooleanExtra("VideoDrafted", false)) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }

                }
            });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The trimmed file replaces videoUri; the following onResume then rebuilds playback on it.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                videoUri = data.getData();
            }
        }
        // A picked sound: record its id and title, resolve its file path, then merge it with
        // enough copies to cover the video.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK && data != null) {
                audioModel = data.getParcelableExtra("audio_model");
                // soundPicked is set before the model is checked, so even an empty result makes
                // the next rebuild start paused.
                soundPicked = true;
                data.getStringExtra("screen");
                if (audioModel == null) return;
                // Only a non-empty audio id marks the sound as systemAudio; otherwise audioId and
                // audioType keep their earlier values.
                if (!TextUtils.isEmpty(audioModel.getStringAudioId())) {
                    audioId = audioModel.getStringAudioId();
                    audioType = "systemAudio";
                }
                Uri audioPath = Uri.parse(audioModel.getAudioPath());
                pickSoundTitle = audioModel.getAudioTitle();
                if (!TextUtils.isEmpty(pickSoundTitle)) {
                    Spannable spannableAudioTitle = AppUtils.linkifyHtml(pickSoundTitle, this);
                    tv_sound_name.setText(spannableAudioTitle);
                }
                if (audioPath != null) {
                    try {
                        // A path that is not a plain existing file is resolved through
                        // AppUtils.getFilePathFromUri; if the resolved file is missing the method
                        // returns without a merge, and if resolution yields an empty path
                        // pickedSoundUri keeps its old value.
                        if (!new File(audioPath.getPath()).exists()) {
                            String path = AppUtils.getFilePathFromUri(this, audioPath);
                            if (!TextUtils.isEmpty(path)) {
                                if (!new File(path).exists()) {
                                    return;
                                }
                                audioPath = Uri.parse(path);
                                pickedSoundUri = audioPath;
                            }
                        } else {
                            pickedSoundUri = audioPath;
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, "Sound Selection problem" + e);
                        return;
                    }

                    try {
                        if (pickedSoundUri != null) {
                            try {
                                VideoPropertiesModel properties = AppUtils.readVideoProperties(PreviewActivity.this, videoUri.getPath());
                                long videoDuration = properties.getVideoDuration();
                                long audioDuration = AppUtils.getAudioDuration(PreviewActivity.this, pickedSoundUri.getPath());
                                // repeat the sound as often as needed to cover the whole video
                                int audioCount = 1;
                                // Example: a 25000 ms video and a 10000 ms sound give 25000 /
                                // 10000 = 2 with 5000 left over, so audioCount is 3; a sound at
                                // least as long as the video keeps audioCount at 1. An audio
                                // duration of zero throws ArithmeticException, which the catch
                                // below logs, so no merge starts.
                                if (audioDuration < videoDuration) {
                                    audioCount = (int) (videoDuration / audioDuration);
                                    if ((videoDuration % audioDuration) != 0) {
                                        audioCount += 1;
                                    }
                                }
                                mergeVideoAndAudio(audioCount);
                            } catch (Exception e) {
                                Logger.logException(TAG, e);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        }
        // The posting screen finished with RESULT_OK, so this screen passes RESULT_OK back and
        // closes.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Opens the sound picker with request code 4, passing the video length when its properties can
     * be read so the picker can match it.
     */
    private void pickSound() {
        VideoPropertiesModel properties = AppUtils.readVideoProperties(this, videoUri.getPath());
        Intent intent = new Intent(this, PickSoundActivity.class);
        intent.putExtra("pick_sound_source_screen", "PreviewActivity");
        if (properties != null) {
            intent.putExtra("video_length", properties.getVideoDuration());
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Swaps both the selector icon and the input box background so the input previews how the
     * sticker will look.
     */
    private void setTextBackgroundEnabled(boolean isChecked) {
        textBackgroundOn = isChecked;
        if (textBackgroundOn) {
            iv_bg_selector.setBackground(getResources().getDrawable(R.drawable.ic_text_selected));
            textInput.setBackground(getResources().getDrawable(R.drawable.edit_text_corner));
        } else {
            iv_bg_selector.setBackground(getResources().getDrawable(R.drawable.ic_text_un_selected));
            textInput.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Loads the font from assets on each call and applies it with the given color resource to the
     * text input only; the sticker itself is styled again in addTextSticker.
     */
    private void setTextFont(String font, int textColor) {
        Typeface normalFont = Typeface.createFromAsset(getAssets(), font);
        textInput.setTypeface(normalFont);
        textInput.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Shows the loading overlay and converts a fraction to percent for the progress bar, e.g. 0.42
     * becomes 42.
     */
    private void updateProgress(double currentProgress) {
        if (loadingProgressLayout != null) {
            loadingProgressLayout.setVisibility(View.VISIBLE);
            creationProgress.setVisibility(View.VISIBLE);
            creationProgress.setProgress((int) (currentProgress * 100));
        }
    }

    /**
     * Pauses preview, picks a fresh output file and starts the merge; both branches build the same
     * strategies and differ in how the output sink is created.
     */
    private void mergeVideoAndAudio(int audioCount) {
        int sdkVersion = Build.VERSION.SDK_INT;
        pausePlayer();
        outputPath = CardPathHelper.getOutputPath(this);
        // newer transcoder above Android 10, the legacy one otherwise
        if (sdkVersion > Build.VERSION_CODES.Q) {
            mergeWithTranscoder(audioCount);
        } else {
            mergeWithLegacy(audioCount);
        }

    }

    /**
     * Looks up all views and wires the listeners; called once from onCreate before any state is
     * read, and any exception stops the remaining wiring and is only logged.
     */
    private void bindViews() {
        try {
            prefs = new Prefs(this);
            textInput = findViewById(R.id.et_text_sticker);
            iv_bg_selector = findViewById(R.id.iv_bg_selector);
            play_pause = findViewById(R.id.play_pause);
            play_pause.setVisibility(View.GONE);
            textStickerRecycler = findViewById(R.id.sticker_recycler_text);
            sticker_container = findViewById(R.id.sticker_container);
            stickerLayout = findViewById(R.id.sticker_layout);
            stickerView = findViewById(R.id.sticker_panel);
            loadingProgressLayout = findViewById(R.id.loading_progress_layout);
            video_create_animation = findViewById(R.id.video_create_animation);
            popupText = findViewById(R.id.popup_text);
            creationProgress = findViewById(R.id.video_creation_progress);
            tv_sound_name = findViewById(R.id.tv_sound_name);
            filterLayoutContainer = findViewById(R.id.filter_layout_container);
            filterLayout = findViewById(R.id.filter_layout);
            settingLayout = findViewById(R.id.setting_layout);
            filterRecycler = findViewById(R.id.filter_recycler);
            settingRecycler = findViewById(R.id.filter_recycler_setting);
            movieView = findViewById(R.id.movie_filter);
            filterSeekBar = findViewById(R.id.filterSeekBar);
            findViewById(R.id.tv_next).setOnClickListener(this);
            // Each seek bar move recomputes the current filter's parameter through filterApplier
            // and re-sends the whole group so the GL view redraws with it.
            filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (filterApplier != null) {
                        filterApplier.apply(currentFilterItem, progress);
                        if (glView != null) {
                            glView.setGlFilter(combinedFilter);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bottomSheetLayout = findViewById(R.id.bottomSheet);
            // Every sheet starts hidden; the callbacks below react to each state change.
            filterSheet = BottomSheetBehavior.from(bottomSheetLayout);
            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            filterSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // The filter container is shown only while the sheet is fully expanded and
                    // hidden in every other state except settling.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            setViewVisibility(filterLayoutContainer, View.VISIBLE);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_DRAGGING:
                        case BottomSheetBehavior.STATE_HIDDEN:
                            setViewVisibility(filterLayoutContainer, View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }
            });
            bottomSheetLayoutText = findViewById(R.id.bottomSheetTextStickers);
            bottomSheetStickers = findViewById(R.id.bottomSheetStickers);
            // The sticker sheet fetches page 1 the first time it expands with no stickers loaded,
            // and snaps back to expanded whenever it is dragged or collapsed, so it only closes by
            // being hidden.
            stickerSheet = BottomSheetBehavior.from(bottomSheetStickers);
            stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            stickerSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View view, float v) {
                }

                @Override
                public void onStateChanged(View view, int i) {
                    switch (i) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewActivity.this, "Page Visit", "Success", "Success",
                                        "", "SCR_Sticker", "Sticker Exit", "", "", "", "",
                                        "", "", "", "",
                                        "", String.valueOf(131));
                            } catch (Exception e) {

                            }

                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewActivity.this, "Page Visit", "Success", "Success",
                                        "", "SCR_Sticker", "Sticker Start", "", "", "", "",
                                        "", "", "", "",
                                        "", String.valueOf(131));
                            } catch (Exception e) {

                            }
                            // stickersLoading guards against a second request while the first is
                            // in flight; it is cleared by onStickersLoaded or onStickersEmpty.
                            if (stickersResponse == null || stickersResponse.getData() == null || stickersResponse.getData().getStickersList() == null || stickersResponse.getData().getStickersList().size() == 0) {
                                if (!stickersLoading) {
                                    stickersLoading = true;
                                    showStickersOrLoading();
                                    ApiCallManager.getInstance(PreviewActivity.this).fetchStickers(PreviewActivity.this, 1);
                                }
                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_DRAGGING:
                            AppUtils.hideKeyboard(PreviewActivity.this);
                            stickerSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                    }
                }
            });
            // The text sheet shows a one-time tooltip on its first expansion, dismisses the
            // tooltip on any other state, and like the sticker sheet snaps back to expanded when
            // dragged.
            textSheet = BottomSheetBehavior.from(bottomSheetLayoutText);
            textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            textSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float v) {
                }

                @Override
                public void onStateChanged(View view, int i) {
                    switch (i) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewActivity.this, "Page Visit", "Success", "Success",
                                        "", "SCR_Sticker", "Text Exit", "", "", "", "",
                                        "", "", "", "",
                                        "", String.valueOf(131));
                            } catch (Exception e) {

                            }
                            if (tooltip != null && tooltip.isShowing()) {
                                tooltip.dismiss();
                            }

                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            // The tooltip is shown only while prefs.isTermsSeen is false, and the
                            // flag is set first, so it appears once across launches.
                            if (!prefs.isTermsSeen()) {
                                prefs.setTermsSeen(true);
                                if (tooltip == null) {
                                    tooltip = new Tooltip.Builder(iv_bg_selector)
                                            .setText(getString(R.string.click_here_to_apply_background))
                                            .setCancelable(false)
                                            .setDismissOnClick(false)
                                            .setGravity(Gravity.BOTTOM)
                                            .setTextSize(R.dimen.sp12)
                                            .setBackgroundColor(getResources().getColor(R.color.highlighted_text_color))
                                            .setCornerRadius(R.dimen.dp5)
                                            .setTextColor(getResources().getColor(R.color.white))
                                            .show();
                                } else {
                                    tooltip.show();
                                }
                            }
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewActivity.this, "Page Visit", "Success", "Success",
                                        "", "SCR_Sticker", "Text Start", "", "", "", "",
                                        "", "", "", "",
                                        "", String.valueOf(131));
                            } catch (Exception e) {

                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            if (tooltip != null && tooltip.isShowing()) {
                                tooltip.dismiss();
                            }
                            AppUtils.hideKeyboard(PreviewActivity.this);
                            break;
                        // Dragging closes the keyboard and forces the sheet back to expanded.
                        case BottomSheetBehavior.STATE_DRAGGING:
                            if (tooltip != null && tooltip.isShowing()) {
                                tooltip.dismiss();
                            }
                            AppUtils.hideKeyboard(PreviewActivity.this);
                            textSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }
            });
            // Every button on this screen is routed to onClick.
            stickerLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            findViewById(R.id.screen).setOnClickListener(this);
            findViewById(R.id.close_preview).setOnClickListener(this);
            findViewById(R.id.trim_layout).setOnClickListener(this);
            findViewById(R.id.add_sound_layout).setOnClickListener(this);
            findViewById(R.id.text_layout).setOnClickListener(this);
            findViewById(R.id.close_sticker).setOnClickListener(this);
            findViewById(R.id.tv_done).setOnClickListener(this);
            iv_bg_selector.setOnClickListener(this);
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (filterSheet != null && filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (textSheet != null && textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (glView != null) {
                    // Closing the text sheet restores the preview size that opening it changed and
                    // resumes playback.
                    glView.setResizeMode(!comeAfterSoundMerge ? ResizeMode.RESIZE_FIT_WIDTH : ResizeMode.RESIZE_NONE, PreviewActivity.this);
                    playVideo();
                }
            } else if (stickerSheet != null && stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                if (mergeFuture != null && !mergeFuture.isDone()) {
                    // First press: isActionDebounced records the time and returns false, so a
                    // toast is shown and nothing else happens. A second press within 2000 ms
                    // returns true, cancels the job and falls through to leave the screen.
                    if (!isActionDebounced()) {
                        AppUtils.showToast(this, getString(R.string.making_video));
                        return;
                    } else {
                        // Cancelling with interruption lets the transcoder report
                        // onTranscodeCanceled, which restores playback and hides the overlay.
                        mergeFuture.cancel(true);
                    }
                } else if (videoTask != null && videoTask.isRunning()) {
                    if (!isActionDebounced()) {
                        AppUtils.showToast(this, getString(R.string.making_video));
                        return;
                    } else {
                        videoTask.cancel();
                    }
                }
                // Reached when no sheet is open and no job is running, or after a running job was
                // cancelled by a second press.
                super.onBackPressed();
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.filter_layout:
                    // Filter button: with the sheet open on the filter tab it closes the sheet;
                    // with the sheet open on the settings tab it switches to the filter tab; with
                    // the sheet closed it opens on the filter tab.
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        if (settingRecycler.getVisibility() != View.VISIBLE) {
                            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                            break;
                        }
                    } else {
                        filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    showFilterTab();

                    break;
                case R.id.setting_layout:
                    // Settings button mirrors the filter button: open on the settings tab closes,
                    // open on the filter tab switches, closed opens on the settings tab.
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        if (filterRecycler.getVisibility() == View.GONE) {
                            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                            break;
                        }
                    } else {
                        filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    showSettingTab();

                    break;
                case R.id.screen:
                    // Tapping the video closes an open filter sheet; otherwise it toggles pause
                    // and play.
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    } else {
                        if (!isPaused) {
                            pausePlayer();
                        } else {
                            playVideo();
                        }
                    }

                    break;
                case R.id.close_preview:
                    finish();
                    break;
                case R.id.trim_layout: {
                    // The button is disabled for 1000 ms to absorb double taps that would open the
                    // trimmer twice.
                    findViewById(R.id.trim_layout).setEnabled(false);
                    findViewById(R.id.trim_layout).setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (findViewById(R.id.trim_layout) != null) {
                                findViewById(R.id.trim_layout).setEnabled(true);
                                findViewById(R.id.trim_layout).setClickable(true);
                            }
                        }
                    }, 1000);

                    // Result comes back with request code 5 in onActivityResult.
                    if (videoUri != null) {
                        trimVideo(videoUri.getPath());
                    }
                    break;
                }
                case R.id.add_sound_layout: {
                    // Same 1000 ms double-tap guard before opening the sound picker.
                    findViewById(R.id.add_sound_layout).setEnabled(false);
                    findViewById(R.id.add_sound_layout).setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (findViewById(R.id.add_sound_layout) != null) {
                                findViewById(R.id.add_sound_layout).setEnabled(true);
                                findViewById(R.id.add_sound_layout).setClickable(true);
                            }
                        }
                    }, 1000);
                    pickSound();
                    break;
                }
                case R.id.sticker_layout:
                // The sticker button and the sheet's close button both toggle the sticker sheet.
                case R.id.close_sticker:
                    toggleStickerSheet();
                    break;
                case R.id.text_layout:
                    if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        playVideo();

                    } else {
                        textSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        stickerView.setVisibility(View.VISIBLE);
                        sticker_container.setVisibility(View.VISIBLE);
                        // Opening the text sheet sets its peek height to the full display height
                        // in pixels, shows the sticker overlay, clears and focuses the input,
                        // opens the keyboard and pauses playback.
                        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                        textSheet.setPeekHeight(screenHeight);
                        textInput.setActivated(true);
                        textInput.setCursorVisible(true);
                        textInput.requestFocus();
                        textInput.setText("");
                        AppUtils.showKeyboard(this);
                        pausePlayer();
                        if (!comeAfterSoundMerge) {
                            glView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, PreviewActivity.this);
                        } else {
                            glView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, PreviewActivity.this);
                        }
                    }

                    break;
                case R.id.tv_done: {
                    // Only non-empty text becomes a sticker; an empty Done just closes the sheet.
                    if (textInput.getText() != null && textInput.getText().toString().length() > 0) {
                        addTextSticker(this, textInput.getText().toString(), textBackgroundOn);
                    }
                    AppUtils.hideKeyboard(this);

                    Handler handler = new Handler();
                    // The sheet is closed 200 ms later, after the keyboard hide has been
                    // requested, and only if it is still expanded.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                playVideo();

                            }
                        }
                    }, 200);
                    // Restores the preview size that opening the text sheet changed.
                    if (!comeAfterSoundMerge) {
                        glView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, PreviewActivity.this);
                    } else {
                        glView.setResizeMode(ResizeMode.RESIZE_NONE, PreviewActivity.this);
                    }
                    break;
                }
                case R.id.tv_next: {
                    // Disabled for 1000 ms so a double tap does not start two renders.
                    findViewById(R.id.tv_next).setEnabled(false);
                    findViewById(R.id.tv_next).setClickable(false);
                    // Clearing the selection before applyStickerFilter captures the sticker
                    // container keeps the selection state out of the captured bitmap.
                    if (stickerView != null && stickerView.getVisibility() == View.VISIBLE) {
                        stickerView.clearSelection();
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            if (findViewById(R.id.tv_next) != null) {
                                findViewById(R.id.tv_next).setEnabled(true);
                                findViewById(R.id.tv_next).setClickable(true);
                            }
                        }
                    }, 1000);
                    // Pausing the GL view stops preview rendering while the final file is
                    // produced.
                    pauseGlView();
                    // The previous render handle is dropped so back and onPause only react to the
                    // render started now.
                    videoTask = null;
                    applyStickerFilter();
                    AppUtils.hideKeyboard(this);
                    break;
                }
                case R.id.iv_bg_selector:
                    if (tooltip != null && tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    // Any tap on the background selector also dismisses the first-run tooltip.
                    setTextBackgroundEnabled(!textBackgroundOn);
                    break;
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    /**
     * Puts the item into slot 0, prepares seek bar editing for it when its code has a tunable
     * parameter, and sends the rebuilt two-filter group to the GL view.
     */
    private void applyPrimaryFilter(FilterItem item) {
        // createFilterFor returns null for codes without a tunable parameter, which hides the seek
        // bar layout.
        filterApplier = createFilterFor(item.getCode());
        setViewVisibility(findViewById(R.id.filterSeekBarLayout), filterApplier != null ? View.VISIBLE : View.GONE);
        currentFilterItem = item.getFilter();
        View view = findViewById(R.id.filterSeekBarLayout);
        if (view.getVisibility() == View.VISIBLE) {
            // The seek bar is moved to the item's stored progress, which triggers
            // onProgressChanged and reapplies that value to the filter.
            filterSeekBar.setProgress((int) item.getProgress());
        }
        selectedFilters.put(0, item);
        // The group is rebuilt only when both slots are present, which the defaults set in
        // onCreate ensure from the start.
        if (selectedFilters != null && selectedFilters.size() > 1) {
            combinedFilter = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                    ((FilterItem) selectedFilters.get(1)).getFilter());
        }
        if (glView != null) {
            glView.setGlFilter(combinedFilter);
        }
    }

    /**
     * Same as applyPrimaryFilter but for slot 1, the filter catalog item.
     */
    private void applySecondaryFilter(FilterItem item) {
        filterApplier = createFilterFor(item.getCode());
        setViewVisibility(findViewById(R.id.filterSeekBarLayout), filterApplier != null ? View.VISIBLE : View.GONE);
        currentFilterItem = item.getFilter();
        View view = findViewById(R.id.filterSeekBarLayout);
        if (view.getVisibility() == View.VISIBLE) {
            filterSeekBar.setProgress((int) item.getProgress());
        }
        selectedFilters.put(1, item);
        if (selectedFilters != null && selectedFilters.size() > 1) {
            combinedFilter = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                    ((FilterItem) selectedFilters.get(1)).getFilter());
        }
        if (glView != null) {
            glView.setGlFilter(combinedFilter);
        }
    }

    /**
     * Stops GL rendering before the final render; any error is only logged.
     */
    private void pauseGlView() {
        try {
            if (glView != null) {
                glView.onPause();
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    /**
     * isPaused and the play_pause icon change only when a player exists and its getPlayWhenReady() check passes.
     * playVideo updates both even without a player.
     */
    private void pausePlayer() {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            play_pause.setVisibility(View.VISIBLE);
            isPaused = true;
        }
    }

    /**
     * Unlike pausePlayer this updates the icon and flag even when no player exists.
     */
    private void playVideo() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        play_pause.setVisibility(View.GONE);
        isPaused = false;
    }

    /**
     * Sets visibility on a possibly null view, and on every call also resets the popup text and
     * starts the loading animation, whatever visibility is requested.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        popupText.setText(R.string.adding_camera_effects);
        AppUtils2.setLoadingAnimation(true, video_create_animation);
    }

    /**
     * Switching to the settings tab re-selects the slot 0 item so the seek bar and filterApplier
     * follow the visible tab.
     */
    private void showSettingTab() {
        try {
            filterRecycler.setVisibility(View.GONE);
            settingRecycler.setVisibility(View.VISIBLE);
            if (selectedFilters.get(0) != null) {
                applyPrimaryFilter((FilterItem) selectedFilters.get(0));
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Switching to the filter tab re-selects the slot 1 item for the same reason.
     */
    private void showFilterTab() {
        try {
            filterRecycler.setVisibility(View.VISIBLE);
            settingRecycler.setVisibility(View.GONE);
            if (selectedFilters.get(1) != null) {
                applySecondaryFilter((FilterItem) selectedFilters.get(1));
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the display on while previewing and rendering.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_preview);
            bindViews();
            if (getIntent() != null && getIntent().hasExtra("hash_tag_details")) {
                hashTagDetails = getIntent().getStringExtra("hash_tag_details");
            }
            String videoUrl = getIntent().getStringExtra(AppConstants.videoPathKey);
            draftVideo = getIntent().getParcelableExtra(AppConstants.draftedVideoBeanKey);
            fromCamera = getIntent().getBooleanExtra("from_camera", false);
            comeAfterSoundMerge = getIntent().getBooleanExtra("come_after_sound_merge", false);
            videoSource = getIntent().getStringExtra("videoSource");
            draftManager = DBManager.getInstance(this);
            if (getIntent().hasExtra("audioId")) {
                audioId = getIntent().getStringExtra("audioId");
            }
            if (getIntent().hasExtra("pick_sound_title")) {
                pickSoundTitle = getIntent().getStringExtra("pick_sound_title");
            }
            if (getIntent().hasExtra("audioType")) {
                audioType = getIntent().getStringExtra("audioType");
            }
            if (getIntent().hasExtra("pick_sound_uri") && getIntent().getStringExtra("pick_sound_uri") != null) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("pick_sound_uri"))) {
                    pickedSoundUri = Uri.parse(getIntent().getStringExtra("pick_sound_uri"));
                }
            }
            // Draft values override any audio extras read above.
            if (draftVideo != null) {
                audioId = draftVideo.getAudioId();
                audioType = draftVideo.getAudioType();
                pickSoundTitle = draftVideo.getMusicTitle();
            }
            // Without a video path there is nothing to preview, so the screen closes before any
            // filter state is built.
            if (TextUtils.isEmpty(videoUrl)) {
                finish();
                return;
            }
            videoUri = Uri.parse(videoUrl);

            // Defaults: slot 0 is the S0 setting and slot 1 the F0 filter, and those two catalog
            // items are marked selected so the adapters highlight them; proceedToPost treats this
            // pair as no change.
            selectedFilters = new HashMap(2);
            filterCatalog = new HashMap<>();
            settingCatalog = new HashMap<>();
            filterCatalog = FilterCatalog.getFilters();
            settingCatalog = FilterCatalog.getSettings();
            selectedFilters.put(0, FilterCatalog.getItem("S0"));
            selectedFilters.put(1, FilterCatalog.getItem("F0"));
            ((FilterItem) filterCatalog.get("F0")).setSelected(true);
            ((FilterItem) settingCatalog.get("S0")).setSelected(true);

            // The adapters receive the same catalog maps, so setSelected and the progress stored
            // by interpolateFilter are shared with them.
            setupFilterRecycler(filterCatalog);
            setupSettingRecycler(settingCatalog);
            if (!TextUtils.isEmpty(pickSoundTitle)) {
                Spannable spannableAudioTitle = AppUtils.linkifyHtml(pickSoundTitle, this);
                tv_sound_name.setText(spannableAudioTitle);
            }
            // When opened from the collection carousel, trimming and sound are hidden and next
            // saves the edited file back to the caller.
            if (videoSource.equals("CollectionPostCarousalActivity")) {
                findViewById(R.id.trim_layout).setVisibility(View.GONE);
                findViewById(R.id.add_sound_layout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_next)).setText(R.string.save);
            }
            setupStickerRecycler();
            setupTextStickerRecycler();
            textBackgroundOn = false;
            setTextBackgroundEnabled(false);
            setTextFont("fonts/t1.ttf", R.color.t1_color);
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
            return;
        }
        try {
            // A video that already went through a sound merge, or one without a sound, keeps its
            // own audio.
            if (pickedSoundUri == null || comeAfterSoundMerge) {
                return;
            } else {
                mergeVideoAndAudio(1);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Merges the video track of videoUri with audioCount back-to-back copies of the picked sound
     * into outputPath, writing through a DefaultDataSink; progress, failure and completion are
     * reported to the UI thread.
     */
    private void mergeWithTranscoder(int audioCount) {
        transcodeConfig = null;
        mergeConfig = null;
        mergeFuture = null;
        // The video strategy uses PassThroughResizer so the output keeps the input's frame size.
        transcodeConfig = DefaultAudioStrategy.builder().channels(-1)
                .sampleRate(AppConstants.videoBitRate)
                .build();

        mergeConfig = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer())
                .build();
        // With no picked sound no data source is added at all.
        TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputPath));
        if (pickedSoundUri != null) {
            builder.addDataSource(TrackType.VIDEO, this, videoUri);
            // Each added audio source follows the previous one, so the merged audio is the sound
            // repeated audioCount times.
            for (int i = 0; i < audioCount; i++) {
                builder.addDataSource(TrackType.AUDIO, this, pickedSoundUri);
            }
        }
        // The listener runs off the UI thread, so each UI change is posted with runOnUiThread.
        mergeFuture = builder.setListener(new TranscoderListener() {
            @Override
            public void onTranscodeProgress(double progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                        // Pausing on every progress tick keeps preview silent while the merge
                        // runs.
                        pausePlayer();
                        Logger.log(TAG, "Audio merge progress " + progress);
                    }
                });
            }

            @Override
            public void onTranscodeFailed(Throwable throwable) {
                // retry once from scratch before giving up
                if (!transcodeFallback) {
                    // The retry releases playback and starts over with a single audio copy.
                    transcodeFallback = true;
                    releasePlayer();
                    mergeVideoAndAudio(1);
                } else {
                    // After the retry also fails, the overlay is hidden and the unmerged video
                    // plays again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setViewVisibility(loadingProgressLayout, View.GONE);
                            playVideo();
                        }
                    });
                }
                Logger.log(TAG, "onTranscodeFailed ");
            }

            @Override
            public void onTranscodeCompleted(int i) {
                // On completion playback is rebuilt from the merged file with the current filters.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(100.0);
                        setViewVisibility(loadingProgressLayout, View.GONE);
                        applyInitialFilters();
                        playVideo();
                    }
                });
                Logger.log(TAG, "onTranscodeCompleted ");
            }

            @Override
            public void onTranscodeCanceled() {
                // A cancel from back or onPause hides the overlay and resumes playback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                        setViewVisibility(loadingProgressLayout, View.GONE);
                    }
                });
                Logger.log(TAG, "onTranscodeCanceled ");
            }
        })
                .setAudioTrackStrategy(transcodeConfig)
                .setVideoTrackStrategy(mergeConfig)
                .setVideoRotation(0)
                .setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(TrackStatus firstTrack, TrackStatus secondTrack) {
                        // Records whether the video track was passed through rather than
                        // transcoded, then keeps the default validation result.
                        transcodeIdle = !firstTrack.isTranscoding();
                        return super.validate(firstTrack, secondTrack);
                    }
                })
                .transcode();
    }

    /**
     * Same merge as mergeWithTranscoder, with the output sink created from the path by
     * Transcoder.into; used at and below Android 10.
     */
    private void mergeWithLegacy(int audioCount) {
        legacyConfig = DefaultAudioStrategy.builder().channels(-1)
                .sampleRate(AppConstants.videoBitRate)
                .build();

        legacyOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer())
                .build();
        TranscoderOptions.Builder builder = Transcoder.into(outputPath);
        if (pickedSoundUri != null) {
            builder.addDataSource(TrackType.VIDEO, this, videoUri);
            for (int i = 0; i < audioCount; i++) {
                builder.addDataSource(TrackType.AUDIO, this, pickedSoundUri);
            }
        }
        mergeFuture = builder.setListener(new TranscoderListener() {
            @Override
            public void onTranscodeFailed(Throwable t) {
                // retry once from scratch before giving up
                if (!transcodeFallback) {
                    transcodeFallback = true;
                    releasePlayer();
                    mergeVideoAndAudio(1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setViewVisibility(loadingProgressLayout, View.GONE);
                            playVideo();
                        }
                    });
                }
                Logger.log(TAG, "onTranscodeFailed ");

            }

            @Override
            public void onTranscodeProgress(double progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                        pausePlayer();
                        Logger.log(TAG, "Audio merge progress " + progress);

                    }
                });

            }

            @Override
            public void onTranscodeCompleted(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(100.0);
                        setViewVisibility(loadingProgressLayout, View.GONE);
                        applyInitialFilters();
                        playVideo();
                    }
                });
                Logger.log(TAG, "onTranscodeCompleted ");
            }

            @Override
            public void onTranscodeCanceled() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                        setViewVisibility(loadingProgressLayout, View.GONE);
                    }
                });
                Logger.log(TAG, "onTranscodeCanceled ");
            }
        })
                .setAudioTrackStrategy(legacyConfig)
                .setVideoTrackStrategy(legacyOptions)
                .setVideoRotation(0)
                .setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(TrackStatus firstTrack, TrackStatus secondTrack) {
                        transcodeIdle = !firstTrack.isTranscoding();
                        return super.validate(firstTrack, secondTrack);
                    }
                })
                .transcode();
    }

    /**
     * Creates a new GL preview bound to the current player and adds it to movieView; callers must
     * have released any previous glView, since only releasePlayer removes it.
     */
    private void setupGlView() {
        try {
            glView = new GlPreview(this);
            glView.setPlayer(player);
            movieView.addView(glView);
            // Size rule: an open text sheet forces RESIZE_FIT_WIDTH; otherwise a merged-sound
            // video uses RESIZE_NONE, and other videos use RESIZE_NONE while stickers are shown
            // and RESIZE_FIT_WIDTH when not.
            if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                glView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
            } else {
                if (!comeAfterSoundMerge) {
                    if (stickerView != null && (stickerView.getVisibility() == View.VISIBLE)) {
                        glView.setResizeMode(ResizeMode.RESIZE_NONE, this);
                    } else {
                        glView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                    }
                } else {
                    glView.setResizeMode(ResizeMode.RESIZE_NONE, this);
                }
            }
            // onResume starts the GL view rendering.
            glView.onResume();
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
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
            // Cleared first so a playerRunnable already running on the handler does not rebuild
            // the player.
            isResumed = false;
            releasePlayer();
            cancelPlaybackCheck();
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
            return;
        }

        try {
            // Cancelling here means a merge or render does not continue while the screen is in the
            // background.
            if (mergeFuture != null && !mergeFuture.isDone()) {
                mergeFuture.cancel(true);
            }
            if (videoTask != null && videoTask.isRunning()) {
                videoTask.cancel();
            }
            AppUtils.hideKeyboard(this);
        } catch (Exception e) {

        }
    }

    /**
     * Safe to call repeatedly: once the handler is null, later calls do nothing.
     */
    private void cancelPlaybackCheck() {
        try {
            // drop the pending playback start
            if (playerHandler != null) {
                playerHandler.removeCallbacks(playerRunnable);
                playerHandler = null;
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
    }

    /**
     * Releases the player and detaches the GL view; both fields end as null so the next
     * playerRunnable or applyInitialFilters builds fresh ones.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
                player.stop();
                player.release();
                player = null;
            }

            if (glView != null) {
                glView.onPause();
                // Removing the views from movieView keeps a later setupGlView from stacking a
                // second preview.
                movieView.removeAllViews();
                glView = null;
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }

    }

    /**
     * Opens the trimmer for the current file with a new destination path and a limit of 30; the
     * trimmed file returns with request code 5.
     */
    private void trimVideo(String path) {
        try {
            Logger.log(TAG, "loadVideo: " + (path == null));
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, VideoTrimmerActivity.class);
                intent.putExtra(AppConstants.videoPathKey, path);
                intent.putExtra(AppConstants.trimDestPathKey, CardPathHelper.getTrimDestPath(this));
                intent.putExtra(AppConstants.videoMaxTimeKey, 30);
                intent.putExtra("screen", "Preview");
                startActivityForResult(intent, 5);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            Logger.debug(TAG, "Preview on onResume");
            isResumed = true;
            playerHandler = new Handler();
            if (videoUri != null && videoUri.getPath() != null) {
                File f = new File(videoUri.getPath());
                AppUtils.getDeviceManufacturer();
                if (f.exists()) {
                    if (playerHandler != null) {
                        // Delaying the rebuild lets the resume complete before the player and GL
                        // view are created.
                        playerHandler.postDelayed(playerRunnable, 100);
                    }
                } else {
                    Logger.log(TAG, "File Not exist check with runnable");
                    setViewVisibility(loadingProgressLayout, View.GONE);
                }
            } else {
                this.finish();
                Logger.log(TAG, "File uri null");
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "Preview on onStart");
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Preview", "start", "", "", "", "",
                    "", "", "", "", "", String.valueOf(131));
            EditorAnalytics.trackPageVisit(this, prefs.getDeviceId(), videoSource, "PreviewActivity");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Logger.debug(TAG, "Preview on onStop");
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Preview", "exit", "", "", "", "",
                    "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Horizontal strip for the filter catalog; this activity receives the selection through
     * onFilterSelected.
     */
    private void setupFilterRecycler(Map filterCatalog) {
        try {
            filterList = FilterType.createFilterList();
            filterAdapter = new FilterAdapter(this, this, filterCatalog);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterRecycler.setLayoutManager(layoutManager);
            filterRecycler.setAdapter(filterAdapter);

        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }
    /**
     * Horizontal strip for the settings catalog; selections arrive through onEffectSelected.
     */
    private void setupSettingRecycler(Map settingCatalog) {
        try {
            settingAdapter = new FilterSettingAdapter(this, this, settingCatalog);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            settingRecycler.setLayoutManager(layoutManager);
            settingRecycler.setAdapter(settingAdapter);
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    /**
     * Three-column sticker grid with paging on scroll; the first page is requested when the
     * sticker sheet expands.
     */
    private void setupStickerRecycler() {
        stickerRecycler = findViewById(R.id.sticker_recycler);
        load_animation = findViewById(R.id.load_animation);
        int span = 3;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, span);
        stickerRecycler.setLayoutManager(gridLayoutManager);
        stickerAdapter = new StickerListAdapter(this, this);
        stickerRecycler.setAdapter(stickerAdapter);

        // load the next page when the list nears its end
        stickerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = stickerRecycler.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                if (stickersLoading && (totalItemCount > lastItemCount)) {
                    lastItemCount = totalItemCount;
                } else if (!stickersLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + prefetchThreshold)) {
                    // Paging needs an earlier response to know the current and last page, so
                    // nothing is fetched before page 1 has arrived.
                    if (stickersResponse != null && stickersResponse.getData().getCurrentPage() < stickersResponse.getData().getLastPage()) {
                        stickersLoading = true;
                        ApiCallManager.getInstance(PreviewActivity.this).fetchStickers(PreviewActivity.this, stickersResponse.getData().getCurrentPage() + 1);
                    }
                }
            }
        });
    }

    /**
     * Horizontal strip of text styles; the chosen index arrives through onIndexChanged.
     */
    private void setupTextStickerRecycler() {
        textStickerAdapter = new TextStyleAdapter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        textStickerRecycler.setLayoutManager(layoutManager);
        textStickerRecycler.setAdapter(textStickerAdapter);
    }

    @Override
    public void onStickersLoaded(int code, StickersResponse response) {
        stickersLoading = false;
        if (code == 200 && response != null) {
            stickersResponse = response;
            if (stickersResponse.getData() != null && stickersResponse.getData().getStickersList() != null && stickersResponse.getData().getStickersList().size() > 0) {
                findViewById(R.id.stickers_progress).setVisibility(View.GONE);
                stickerAdapter.addStickers(stickersResponse.getData().getStickersList());
            }

        }
        // Called for every response, including failures, so the loading animation never stays on.
        hideStickerLoading();

    }

    private void hideStickerLoading() {
        if (load_animation != null) {
            load_animation.setVisibility(View.GONE);
        }
        // With nothing to show after loading, the sheet is toggled, which closes it when it is
        // expanded.
        if (stickerAdapter == null || stickerAdapter.getItemCount() == 0) {
            toggleStickerSheet();
        }
    }

    @Override
    public void onStickersEmpty() {
        stickersLoading = false;
        hideStickerLoading();
    }

    /**
     * Already loaded stickers skip the animation; otherwise the animation shows until a response
     * arrives.
     */
    private void showStickersOrLoading() {
        if (stickerAdapter != null && stickerAdapter.getItemCount() != 0) {
            hideStickerLoading();
        } else {
            if (load_animation != null) {
                load_animation.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * After a successful merge the merged file becomes the source; playback is released now and
     * rebuilt 500 ms later with autoplay and both filters reapplied.
     */
    private void applyInitialFilters() {
        videoUri = Uri.parse(outputPath);
        releasePlayer();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                recreatePlayer(true);
                setupGlView();
                if (selectedFilters != null && selectedFilters.size() > 0 && selectedFilters.get(0) != null) {
                    applyPrimaryFilter((FilterItem) selectedFilters.get(0));
                }
                if (selectedFilters != null && selectedFilters.size() > 0 && selectedFilters.get(1) != null) {
                    applySecondaryFilter((FilterItem) selectedFilters.get(1));
                }

            }
        }, 500);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, int position) {
        if (stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        stickerView.setVisibility(View.VISIBLE);
        if (stickerView != null) {
            stickerView.addSticker(bitmap);
        }
        try {
            if (stickerAdapter != null && stickerAdapter.getStickers() != null && stickerAdapter.getStickers().get(position) != null) {
                AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", "Success",
                        "", "SCR_Sticker", "Sticker Selection", ((StickersResponse.Data.StickersList) stickerAdapter.getStickers().get(position)).getId(), "", "", "", "", "",
                        "", "", "", String.valueOf(131));
                EditorAnalytics.trackStickerSelection(this, prefs.getDeviceId(), "PreviewActivity", ((StickersResponse.Data.StickersList) stickerAdapter.getStickers().get(position)).getId());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Opening the sheet shows the sticker overlay and pauses playback; closing it resumes
     * playback.
     */
    private void toggleStickerSheet() {
        try {
            if (stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                playVideo();
            } else {
                stickerSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                stickerView.setVisibility(View.VISIBLE);
                sticker_container.setVisibility(View.VISIBLE);
                pausePlayer();
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    /**
     * Builds a text sticker by inflating a TextView, styling it like the input box, rendering it
     * to a bitmap and adding that bitmap to the sticker panel.
     */
    private void addTextSticker(Context context, String text, boolean isBackgroundOn) {
        // Yes or No for whether the background was on, sent with the text selection analytics.
        String isLabelSelected = "";
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tv, null);
            TextView textView = view.findViewById(R.id.text);
            textView.setText(text);
            if (isBackgroundOn) {
                isLabelSelected = "Yes";
                textView.setBackground(getResources().getDrawable(R.drawable.edit_text_corner));
            } else {
                isLabelSelected = "No";
                textView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            // Same index-to-font mapping as onIndexChanged, applied to the sticker view itself.
            if (fontIndex == 0) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t1.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t1_color));
            } else if (fontIndex == 1) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t2.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t2_color));
            } else if (fontIndex == 2) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t3.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t3_color));
            } else if (fontIndex == 3) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t4.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t4_color));
            } else if (fontIndex == 4) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t5.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t5_color));
            } else if (fontIndex == 5) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t6.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t6_color));
            }

            // render the text view offscreen into a bitmap sticker
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Unspecified measure specs let the view take its natural size, which then becomes the
            // bitmap size.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();

            // A failed drawing cache yields null, and then no sticker is added.
            if (stickerView != null && bitmap != null) {
                stickerView.addSticker(bitmap);
            }
            try {
                // The style is reported as T1 to T6, i.e. fontIndex plus one.
                AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", "Success",
                        "", "SCR_Sticker", "Text Selection", "T" + (fontIndex + 1), "", "", "",
                        "", "", "", "",
                        "", String.valueOf(131));
                EditorAnalytics.trackStickerTextSelection(this, prefs.getDeviceId(), "T" + (fontIndex + 1), isLabelSelected, text);
            } catch (Exception e) {
            }
        } catch (Resources.NotFoundException e) {
            Logger.log(TAG, "" + e);
            return;
        }
    }

    /**
     * When stickers exist, captures them as a bitmap layer in slot 2 and rebuilds a three-filter
     * group, then hands off to proceedToPost in both cases.
     */
    private void applyStickerFilter() {
        try {
            VideoPropertiesModel properties = AppUtils.readVideoProperties(this, videoUri.getPath());
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                Bitmap stickerBitmap = captureStickerLayout();
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // The layer is clamped to the smaller of screen and video size per axis. Example:
                // a 1080x2340 screen and a 720x1280 video give 720x1280; a 1920x1080 video on that
                // screen gives 1080x1080.
                if (width > properties.getVideoWidth()) {
                    width = properties.getVideoWidth();
                }
                if (height > properties.getVideoHeight()) {
                    height = properties.getVideoHeight();
                }
                // The captured container is stretched to that size, so stickers keep their
                // relative position on screen rather than their pixel size.
                Bitmap target = Bitmap.createScaledBitmap(stickerBitmap, width, height, true);
                FilterItem item = new FilterItem();
                item.setFilter(new BitmapLayer(target, 0, 0));
                // Slot 2 is removed again only after a completed render in startVideoMaker.
                selectedFilters.put(2, item);
                if (selectedFilters != null && selectedFilters.size() > 1) {
                    combinedFilter = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                            ((FilterItem) selectedFilters.get(1)).getFilter(),
                            ((FilterItem) selectedFilters.get(2)).getFilter());
                }
            }

            proceedToPost(properties);
        } catch (Exception e) {
            Logger.log(TAG, "event error " + e);
        }
    }

    /**
     * Measures the sticker container and returns its drawing cache, which reflects the stickers
     * currently on it.
     */
    public Bitmap captureStickerLayout() {
        sticker_container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        sticker_container.getMeasuredWidth();
        sticker_container.getMeasuredHeight();
        sticker_container.setDrawingCacheEnabled(true);
        sticker_container.buildDrawingCache();
        return sticker_container.getDrawingCache();
    }

    /**
     * Resizes the sticker container; its layout params must be ConstraintLayout params or the cast
     * fails and is only logged.
     */
    public void setStickerContainerSize(int width, int height) {
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) sticker_container.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            sticker_container.setLayoutParams(layoutParams);
            sticker_container.requestLayout();
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Records which slots differ from the defaults for analytics, then either posts the current
     * file as is or renders a new one.
     */
    private void proceedToPost(VideoPropertiesModel properties) {
        try {
            if (selectedFilters != null && selectedFilters.size() > 0) {
                if (!((FilterItem) selectedFilters.get(0)).getCode().equalsIgnoreCase("S0")) {
                    firstFilterChanged = true;
                } else {
                    firstFilterChanged = false;
                }
                if (!((FilterItem) selectedFilters.get(1)).getCode().equalsIgnoreCase("F0")) {
                    secondFilterChanged = true;
                } else {
                    secondFilterChanged = false;
                }
            }
            // The properties part reads widthxheight|duration|filter changed|setting changed,
            // where a changed filter also carries its code.
            AppUtils.sendAnalyticsEvent(this, "Interaction", "", "", "",
                    "SCR_Preview", "next_click", "", "", "", audioModel != null ? audioModel.getAudioTitle() : "", "" + properties.getVideoWidth() + "x" + properties.getVideoHeight() +
                            "|" + properties.getVideoDuration() + "|" + (firstFilterChanged ? "Yes" : "No") + "|" + (secondFilterChanged ? "Yes " + ((FilterItem) selectedFilters.get(1)).getCode() : "No"), "", "", "",
                    "", String.valueOf(131));
            // nothing to render when only the default filters are selected
            if (videoUri != null) {
                // Posting the file unchanged needs slot 0 at S0, slot 1 at F0 and exactly two
                // slots, so any sticker layer in slot 2 forces a render.
                if (selectedFilters != null && selectedFilters.get(0) != null &&
                        ((FilterItem) selectedFilters.get(0)).getCode().equalsIgnoreCase("S0") && selectedFilters.get(1) != null &&
                        ((FilterItem) selectedFilters.get(1)).getCode().equalsIgnoreCase("F0") && selectedFilters.size() == 2) {
                    navigateToPost(videoUri.getPath(), System.currentTimeMillis());
                    return;
                }
            }
            // A render writes to a new record path, which becomes the posted file.
            tempVideoPath = CardPathHelper.getRecordPath(this);
            startVideoMaker(tempVideoPath);
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }

    }

    /**
     * Renders videoUri through combinedFilter into outputFile, keeping its audio and orientation;
     * startTime is used to report the total time in analytics.
     */
    private void startVideoMaker(String outputFile) {
        try {
            long startTime = System.currentTimeMillis();
            videoTask = new Mp4Composer(videoUri.getPath(), outputFile)
                    .filter(combinedFilter)
                    .mute(false)
                    .flipHorizontal(false)
                    .flipVertical(false)
                    .listener(new Mp4Composer.Listener() {
                        @Override
                        public void onCompleted() {
                            Logger.debug(TAG, "onCompleted()");
                            // navigateToPost is called directly from the listener, and only the
                            // view cleanup below is posted to the UI thread.
                            navigateToPost(outputFile, startTime);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (stickerView != null) {
                                        stickerView.clearStickers();
                                        stickerView.setVisibility(View.GONE);
                                        sticker_container.setVisibility(View.GONE);
                                        // The sticker layer is dropped so a later next press
                                        // renders only the current stickers.
                                        if (selectedFilters != null && selectedFilters.size() == 3) {
                                            selectedFilters.remove(Integer.valueOf(2));
                                        }
                                    }
                                    updateProgress(100.0);
                                    setViewVisibility(loadingProgressLayout, View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onProgress(double progress) {
                            Logger.debug(TAG, "onProgress = " + progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateProgress(progress);
                                }
                            });
                        }

                        @Override
                        public void onFailed(Exception exception) {
                            Logger.log(TAG, "onFailed()" + exception);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        EditorAnalytics.trackPreviewVideoNext(PreviewActivity.this, prefs.getDeviceId(),
                                                String.valueOf(System.currentTimeMillis() - startTime), "No");
                                    } catch (Exception e) {
                                    }
                                    setViewVisibility(loadingProgressLayout, View.GONE);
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
     * Chooses the next step for the finished file: return it to the carousel caller, open the
     * collection posting screen, or open the normal posting screen; the elapsed time is reported
     * afterwards except on the carousel path.
     */
    private void navigateToPost(String outputFile, long startTime) {
        try {
            // The carousel caller gets the file as result data, and this screen closes without
            // further analytics.
            if (videoSource.equals("CollectionPostCarousalActivity")) {
                Intent returnIntent = new Intent();
                returnIntent.setData(Uri.parse(outputFile));
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            }
            // The collection posting screen opens only if the file exists, and its result is
            // handled by pickerResultLauncher.
            if (getIntent().hasExtra("collection_post_type")) {
                if (!TextUtils.isEmpty(outputFile) && new File(outputFile).exists()) {


                    Intent intent = new Intent(PreviewActivity.this, PostCollectionActivity.class);
                    intent.putExtra("collection_post_video_request", buildPostRequest(outputFile));
                    intent.putExtra("collection_post_source_activity", "PreviewActivity");
                    intent.putExtra("collection_post_audio_model", audioModel);
                    intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
                    if (getIntent().hasExtra("selected_files")) {
                        intent.putParcelableArrayListExtra("selected_files", getIntent().getParcelableArrayListExtra("selected_files"));
                    }
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    pickerResultLauncher.launch(intent);


                }
            } else if (!TextUtils.isEmpty(outputFile) && new File(outputFile).exists()) {
                videoUri = Uri.parse(outputFile);
                Intent intent = new Intent(PreviewActivity.this, PostVideoActivity.class);
                intent.putExtra(AppConstants.videoPathKey, outputFile);
                soundPicked = false;
                // A draft is updated in the database with the picked sound if there is one, else
                // with the audio id and title carried in, and is passed on.
                if (draftVideo != null) {
                    if (audioModel != null) {
                        draftVideo.setAudioId(audioModel != null ? "" + audioModel.getAudioId() : "");
                        draftVideo.setMusicTitle(audioModel != null ? "" + audioModel.getAudioTitle() : "");
                    } else {
                        draftVideo.setAudioId(audioId);
                        if (!TextUtils.isEmpty(pickSoundTitle)) {
                            draftVideo.setMusicTitle(pickSoundTitle);
                        }
                    }
                    draftManager.updateDraftVideo(draftVideo);
                    intent.putExtra(AppConstants.draftedVideoBeanKey, draftVideo);
                }
                if (audioModel != null) {
                    intent.putExtra("audio_model", audioModel);
                }
                intent.putExtra("pick_sound_title", TextUtils.isEmpty(pickSoundTitle) ? "" : pickSoundTitle);
                intent.putExtra("videoSource", videoSource);
                intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
                intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
                intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
                // Request code 7: a RESULT_OK from the posting screen closes this screen too.
                startActivityForResult(intent, 7);
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
            return;
        }
        try {
            EditorAnalytics.trackPreviewVideoNext(this, prefs.getDeviceId(), String.valueOf(System.currentTimeMillis() - startTime), "Yes");
        } catch (Exception e) {
        }
    }

    /**
     * Fills a post request for the collection flow; any exception is logged and the partly filled
     * request is still returned.
     */
    private PostVideoRequest buildPostRequest(String outputFile) {
        PostVideoRequest request = new PostVideoRequest();
        try {
            PostVideoRequest.LocaleBean localeBean = new PostVideoRequest.LocaleBean();
            localeBean.setPlatform(AppConstants.platform);
            localeBean.setCountry(AppConstants.countryCode);
            localeBean.setLanguage(AppConstants.languageCode);
            localeBean.setVersion("2.6");
            request.setLocale(localeBean);
            request.setContentDescription("");
            request.setContentFile(outputFile);
            request.setUserCode(prefs.getDeviceId());
            request.setThumbnailFile(createThumbnail(outputFile));
            request.setMusicTitle(TextUtils.isEmpty(pickSoundTitle) ? "" : pickSoundTitle);
            request.setAudioType(TextUtils.isEmpty(audioType) ? "" : audioType);
            request.setAudioId(TextUtils.isEmpty(audioId) ? "" : audioId);
            request.setCategory("creative");
            request.setLanguageId("");
            request.setVideoSource(videoSource);
            request.setIsAllowDownload(1);
            // The draft URL defaults to the new file and is replaced below only for drafts with
            // both tagged users and a description.
            request.setDraftVideoUrl(outputFile);
            if (getIntent().hasExtra("hash_tag_details")) {
                request.setContentDescription(getIntent().getStringExtra("hash_tag_details"));
            }
            if (getIntent().hasExtra("collection_post_collection_id")) {
                request.setCollectionId(getIntent().getStringExtra("collection_post_collection_id"));
            }
            if (getIntent().hasExtra("collection_post_collection_name")) {
                request.setCollectionName(getIntent().getStringExtra("collection_post_collection_name"));
            }
            if (getIntent().hasExtra("collection_post_collection_privacy")) {
                request.setCollectionPrivacy(getIntent().getIntExtra("collection_post_collection_privacy", 1));
            }

            // Tags are kept only for names found in the description, with the span taken from the
            // first occurrence of the name.
            if (draftVideo != null && !TextUtils.isEmpty(draftVideo.getTagUsers()) && !TextUtils.isEmpty(draftVideo.getDescription())) {
                request.setDraftVideoUrl(TextUtils.isEmpty(draftVideo.getVideoUrl()) ? "" : draftVideo.getVideoUrl());

                try {
                    // tagged users are stored as "name#code" pairs separated by commas
                    Map<String, SpannableTags> spanableInfo = new HashMap<String, SpannableTags>();
                    String[] messages = draftVideo.getTagUsers().split(",");

                    spanableInfo.clear();

                    for (String message : messages) {


                        String[] finalString = message.split("#");
                        // Example: "userA#code1,userB#code2" with a description containing only
                        // userA keeps one tag for code1. An entry without "#" throws, and the
                        // catch logs it and leaves the tag users unset.
                        if (draftVideo.getDescription().contains(finalString[0])) {
                            SpannableTags spannableTags = new SpannableTags();

                            spannableTags.setUserName(finalString[0]);
                            spannableTags.setUserCode(finalString[1]);
                            spannableTags.setStart(draftVideo.getDescription().indexOf(finalString[0]));
                            spannableTags.setEnd(draftVideo.getDescription().indexOf(finalString[0]) + finalString[0].length());

                            // Tags are keyed by user code, so a repeated code keeps only its last
                            // entry.
                            spanableInfo.put(spannableTags.getUserCode(), spannableTags);
                        }
                    }

                    if (spanableInfo.size() > 0) {
                        StringBuffer buffer = new StringBuffer();

                        for (SpannableTags spannableTags : spanableInfo.values()) {
                            // Joins the kept tags back into name#code pairs separated by commas;
                            // the order follows the HashMap and can differ from the input.
                            buffer.append(buffer.length() <= 0 ? spannableTags.getUserName() + "#" + spannableTags.getUserCode() : "," + spannableTags.getUserName() + "#" + spannableTags.getUserCode());
                        }
                        request.setTagUsers(String.valueOf(buffer));

                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }

            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return request;
    }

    /**
     * Writes a low-quality JPEG of a frame of the video to a new thumbnail path and returns that
     * path only if the file exists; otherwise null.
     */
    private String createThumbnail(String outputFile) {

        String videoThumbnailPath = null;
        try {
            videoThumbnailPath = CardPathHelper.getThumbnailPath(this);
            FileOutputStream fos = new FileOutputStream(videoThumbnailPath);
            try {
                Bitmap videoFrame = AppUtils.getVideoFrame(this, Uri.parse(outputFile));
                if (videoFrame != null) {
                    // Quality 20 keeps the thumbnail small.
                    videoFrame.compress(Bitmap.CompressFormat.JPEG, 20, fos);
                } else
                    videoThumbnailPath = null;
                // A null frame sets the path to null, so the method returns null even though an
                // empty file was opened.
                Logger.log(TAG, "getVideoThumb: Image Path " + videoThumbnailPath);
                if (videoThumbnailPath != null && (videoThumbnailPath.isEmpty())) {
                    videoThumbnailPath = AppUtils.getVideoThumbnailPath(this, Uri.parse(outputFile));
                }
            } finally {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            videoThumbnailPath = null;
            e.printStackTrace();
        }


        // A file-open failure also ends as null here.
        if (videoThumbnailPath != null && new File(videoThumbnailPath).exists())
            return videoThumbnailPath;
        else
            return null;
    }

    /**
     * Returns the seek bar handler for a filter code, or null for codes that have no tunable
     * parameter. Each handler casts the given filter to the type its code implies, so
     * currentFilterItem must belong to the same catalog item.
     */
    public EffectApplier createFilterFor(final String filterName) {
        EffectApplier handler = null;
        switch (filterName) {
            case "S1":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        // Only S1 checks the type; any other filter passed with S1 is left
                        // unchanged.
                        if (filter instanceof BrightnessFilter)
                            ((BrightnessFilter) filter).setBrightness(
                                    interpolateFilter(filterName, value, -1.0f, 1.0f));
                    }
                };
                break;
            case "S2":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((ContrastFilter) filter).setContrast(
                                interpolateFilter(filterName, value, 0f, 2.0f));
                    }
                };
                break;
            case "S3":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ColorBalanceFilter colorBalanceFilter = ((ColorBalanceFilter) filter);
                        colorBalanceFilter.setRed(
                                interpolateFilter(filterName, value, 0f, 1.0f));
                        // Green gets the same value as red but through interpolate, so only the
                        // red setting is stored on the catalog item.
                        colorBalanceFilter.setGreen(
                                interpolate(value, 0f, 1.0f));
                    }
                };
                break;

            case "F3":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((HueFilter) filter).setHue(
                                interpolateFilter(filterName, value, 0f, 360f));
                    }
                };
                break;

            case "F4":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((MonochromeFilter) filter).setIntensity(
                                interpolateFilter(filterName, value, 0f, 1f));
                    }
                };
                break;
            case "F5":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((VignetteFilter) filter).setIntensity(
                                interpolateFilter(filterName, value, 0f, 1f));
                    }
                };
                break;
            case "F6":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((VibranceFilter) filter).setIntensity(
                                interpolateFilter(filterName, value, -1.2f, 1.2f));
                    }
                };
                break;
            case "F10":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((SaturationFilter) filter).setSaturation(
                                interpolateFilter(filterName, value, 0f, 2f));
                    }
                };
                break;
            case "F12":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((WhiteBalanceFilter) filter).setTemperature(
                                interpolateFilter(filterName, value, 2000f, 8000f));
                    }
                };
                break;
            // Pixel size is truncated: progress 50 gives 1 + 49 * 50 / 100 = 25.5, set as 25.
            case "F9":
                handler = new EffectApplier() {
                    @Override
                    public void apply(GlFilter filter, int value) {
                        ((PixelationFilter) filter).setPixelSize(
                                (int) interpolateFilter(filterName, value, 1f, 50f));
                    }
                };
                break;

        }
        return handler;
    }

    /**
     * Same linear mapping as interpolateFilter without storing anything; progress 25 over 0 to 1
     * gives 0.25.
     */
    private float interpolate(int progress, float startValue, float endValue) {
        return startValue + (endValue - startValue) * progress / 100;
    }

    /**
     * Builds a new looping ExoPlayer for videoUri and sets the play state and icon to match
     * autoPlay; callers must have released the previous player, since this overwrites the field.
     */
    private void recreatePlayer(boolean autoPlay) {
        try {
            player = new SimpleExoPlayer.Builder(this)
                    .build();

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getString(R.string.app_name)));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUri));
            player.prepare(mediaSource);
            if (!autoPlay) {
                player.setPlayWhenReady(false);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                play_pause.setVisibility(View.VISIBLE);
                isPaused = true;
            } else {
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                play_pause.setVisibility(View.GONE);
                isPaused = false;
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    // Maps a 0-100 progress linearly onto [startValue, endValue] and stores the values on the catalog item
    private float interpolateFilter(String filterName, int progress, float startValue, float endValue) {
        // Storing min, max and progress on the shared catalog item lets the adapters and later
        // seek bar restores use the last setting. Example: F12 at 50 gives 2000 + 6000 * 50 / 100
        // = 5000; a code in neither catalog is mapped without storing.
        if (filterCatalog.get(filterName) != null) {
            ((FilterItem) filterCatalog.get(filterName)).setMin(startValue);
            ((FilterItem) filterCatalog.get(filterName)).setProgress(progress);
            ((FilterItem) filterCatalog.get(filterName)).setMax(endValue);
        } else if (settingCatalog.get(filterName) != null) {
            ((FilterItem) settingCatalog.get(filterName)).setMin(startValue);
            ((FilterItem) settingCatalog.get(filterName)).setProgress(progress);
            ((FilterItem) settingCatalog.get(filterName)).setMax(endValue);
        }
        return startValue + (endValue - startValue) * progress / 100;
    }

    /**
     * Returns true when called within actionDebounceMs of the last accepted call, without moving
     * the timestamp; otherwise it records the current time and returns false.
     */
    private boolean isActionDebounced() {
        try {
            if (lastActionTime + actionDebounceMs > System.currentTimeMillis()) {
                return true; // too soon
            }
            lastActionTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
        return false; // allowed
    }
}
