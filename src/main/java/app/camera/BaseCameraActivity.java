/*
 * Runs a segmented video camera screen: a GL preview feeds a CameraRecorder, each record press
 * writes a numbered clip into recordedClips, a 150 ms handler tick advances recordedDuration
 * toward maxDuration, and a picked sound plays while recording. Filter and beautify choices live
 * in selectedEffects (key 0 beautify, key 1 filter) and reach the recorder as a FilterGroup.
 * Finishing re-encodes each clip at its recorded speed, merges the clips with the sound into
 * outputPath and opens a preview screen. setupCamera must run first, after a layout with these
 * view ids is set, because every handler reads the views, prefs and maps it creates.
 */
package app.camera;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.analytics.CameraAnalytics;
import app.analytics.TemplateEventLogger;
import app.callback.DialogCallback;
import callback.PostTypeCallback;
import effect.EffectApplier;
import effect.EffectListener;
import effect.FilterListener;
import filter.BrightnessFilter;
import filter.ui.EffectAdapter;
import filter.ExposureFilter;
import filter.FilterAdapter;
import filter.FilterFactory;
import filter.FilterGroup;
import filter.FilterItem;
import filter.ui.FilterType;
import filter.GlFilter;
import filter.HueFilter;
import filter.MonochromeFilter;
import filter.PixelFilter;
import filter.SaturationFilter;
import filter.ShadowHighlightFilter;
import filter.SharpnessFilter;
import filter.VibranceFilter;
import filter.VignetteFilter;
import filter.WhiteBalanceFilter;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.RemoveTrackStrategy;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.validator.DefaultValidator;
import app.media.MediaInfo;
import app.media.VideoItem;
import preview.CameraGlView;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import recorder.CameraRecordListener;
import recorder.CameraRecorder;
import recorder.CameraRecorderBuilder;
import recorder.LensFacing;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import com.otaliastudios.transcoder.source.UriDataSource;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;
import app.collection.sheet.StyledClickableSpan;
import ui.TapGestureListener;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import util.Constants;
import util.DialogUtils;
import util.FileUriProvider;
import app.util.Logger;

import in.weldalix.vi_tok.activity.CollectionPreviewActivity;
import in.weldalix.vi_tok.activity.CreatorGuideLineVideoActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.TemplateLandingActivity;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.VideoRecordingModel;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.PreviewActivity;
import in.weldalix.vi_tok.videoedit.SegmentedProgressBar;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public abstract class BaseCameraActivity extends AppCompatActivity implements View.OnClickListener, EffectListener, SeekBar.OnSeekBarChangeListener, FilterListener {

    private static final String TAG = "BaseCameraActivity";
    private LinearLayout galleryLayout;
    private TextView speed3xText;
    /**
     * Read by onResume to decide whether to build a new camera. It is set by setupCamera, by
     * returns from the preview, gallery, template and trimmer screens, and by openPreview for
     * camera-made videos. It is cleared when a gallery video goes to the trimmer.
     */
    private boolean startCameraOnResume;
    private LinearLayout selectOptionsLayout;
    private LinearLayout speedControlLayout;
    private ConstraintLayout infoContainer;
    private LinearLayout collectionLayout;
    private ImageView cancelTopInfo;
    private LinearLayout singleVideoLayout;
    private SeekBar filterSeekBar;
    private ImageView infoBottomImage;
    private LinearLayout deletePartsLayout;
    private EffectApplier transformFilter;
    private ConstraintLayout infoBottomLayout;
    private LinearLayout templateLayout;
    private LinearLayout bottomSheetView;
    private LottieAnimationView infoBottomLottie;
    private LottieAnimationView templateLottie;
    private List filterList;
    /**
     * Countdown length in seconds before recording. 0 means none; otherwise it is 3, 5, 7 or 10
     * from the timer options. It is cleared when recording starts and by resetControls.
     */
    private int timerSecondsSelected;
    private ImageView readyToGoImage;
    private RecyclerView filterRecycler;
    private TextView filterLabel;
    private TextView soundNameText;
    private FilterAdapter filterAdapter;
    private AlertDialog.Builder dialogBuilder;
    private BottomSheetBehavior filterSheetBehavior;
    private LinearLayout cameraFlipLayout;
    private BottomSheetBehavior speedSheetBehavior;
    private LinearLayout cameraSpeedLayout;
    private LinearLayout filterLayout;
    private LinearLayout cameraFlashLayout;
    /**
     * The filter group most recently built; applyCurrentFilters both rebuilds it and hands it to
     * the recorder.
     */
    private FilterGroup filterPipeline;
    private LinearLayout cameraTimerLayout;
    /**
     * The key 1 filter that the filter seek bar adjusts, set by selectFilter.
     */
    private GlFilter currentFilterParam;
    private LinearLayout cameraBrightnessLayout;
    /**
     * Mirrors the flash state the flash icon shows; setFlashState is what flips it.
     */
    private boolean flashOn;
    private LinearLayout closeCameraLayout;
    private RelativeLayout cameraRecordLayout;
    private ImageView flipIcon;
    private RelativeLayout progressLayout;
    private ImageView speedIcon;
    private String audioTitle;
    private ImageView flashIcon;
    /**
     * Sound position in milliseconds to resume from. stopSound saves it and deleteLastClip moves
     * it back by the deleted clip's length.
     */
    private int playbackPosition;
    private ImageView timerIcon;
    private AlertDialog resetDialog;
    private ImageView beautifyIcon;
    /**
     * True between onResume and onPause. Countdown and transcode callbacks check it, so nothing
     * records or navigates while the screen is hidden.
     */
    private boolean activityVisible;
    private ImageView filterIcon;
    private ImageView galleryPlusImage;
    private LinearLayout filterSeekBarLayout;
    private TextView counterText;
    private LinearLayout beautifySeekBarLayout;
    private ImageView timer3Image;
    /**
     * Filter items by code; F0 is the no-filter entry selected at startup, and getEffectValue
     * stores seek bar progress on these items.
     */
    private Map<String, FilterItem> filterMap;
    private ImageView timer5Image;
    /**
     * Beautify items by code; applyCurrentFilters always takes B1, B2 and B3 from here.
     */
    private Map<String, FilterItem> beautifyMap;
    /**
     * Current effects: key 0 holds the beautify or brightness item, where B0 means none, and key 1
     * holds the colour filter, where F0 means none. Each clip copies both when it stops.
     */
    private Map<Integer, FilterItem> selectedEffects;
    private Prefs prefs;
    private CameraGlView glSurface;
    /**
     * Reported as Yes or No in the next_click event. It is true when the last output build
     * re-encoded at least one clip for speed.
     */
    private boolean cameraActive;
    /**
     * Null after releaseCamera until startCamera builds the next one; the methods that touch it
     * check for null or catch the exception.
     */
    protected CameraRecorder recorder;
    /**
     * Set once any clip used a brightness item other than B0 and never cleared; it is reported in
     * the next_click event.
     */
    private boolean brightnessChanged;
    /**
     * Path of the clip being recorded, passed to recorder.start from the UI thread.
     */
    private String lastChunkPath;
    private boolean filterChanged;
    private CircleImageView recordButton;
    /**
     * True once a countdown has started since the last onResume; it is reported in the next_click
     * event.
     */
    private boolean countdownStarted;
    private ImageView timer7Image;
    private AudioVideoModel audioModel;
    private ImageView timer10Image;
    private SeekBar beautifySeekBar;
    private LinearLayout timerControlLayout;
    private LinearLayout bottomSheetBeautify;
    private MediaPlayer mediaPlayer;
    private EffectAdapter beautifyAdapter;
    private Uri audioUri;
    private GlFilter beautifyParam;
    /**
     * Future of the merge on API 29 and older. handleExit refuses to leave while it runs.
     */
    private Future videoTranscodeTask;
    private boolean cameraReady;
    /**
     * Future of the current speed re-encode. handleExit also refuses to leave while it runs, and
     * its completion cancels it before the next clip starts.
     */
    private Future speedTranscodeTask;
    private TextView doneButton;
    private TrackStrategy legacyAudioStrategy;
    private String audioId;
    private TrackStrategy legacyVideoStrategy;
    private String audioType;
    private boolean recording;
    /**
     * Future of the merge on API 30 and newer.
     */
    private Future transcodeTask;
    private String hashTagDetails;
    /**
     * Clips by index. Keys stay 0..size-1 because createChunkPath adds at key size and
     * deleteLastClip removes key size-1, and several loops read them with get(i).
     */
    private Map<Integer, VideoRecordingModel> recordedClips;
    private TrackStrategy audioStrategy;
    private String cameraSource;
    private Handler progressHandler;
    private TrackStrategy videoStrategy;
    private String audioThumb;
    private Runnable progressRunnable;
    private boolean transcodeDone;
    private SegmentedProgressBar segmentedProgress;
    /**
     * The merged video written by mergeClips, or the single clip's speed file when no merge was
     * needed. proceedWithOutput reuses it while previewReady is false.
     */
    private String outputPath;
    private MaterialTapTargetSequence tooltipBuilder;
    private TextView second15Text;
    private LottieAnimationView recordAnimation;
    private TextView promptText;
    private TextView second30Text;
    private CountDownTimer countDownTimer;
    private LottieAnimationView templatePromptLottie;
    private TextView second45Text;
    private TextView speed02Text;
    private CircleImageView recordTwoImage;
    private TextView second60Text;
    private TextView speed05Text;
    private FrameLayout promptFrame;
    private LinearLayout leftContainer;
    private TextView speed1xText;
    private LinearLayout addSoundButton;
    private TextView speed2xText;
    private RelativeLayout timeSelection;
    /**
     * Lens used by the next startCamera. setupCamera picks the front lens when the device has one,
     * and switchCamera flips it.
     */
    protected LensFacing cameraFacing = LensFacing.FRONT;
    /**
     * The preview is requested at 1280x720 while the video is written at 720x1280, the same size
     * turned to portrait.
     */
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;
    protected int videoWidth = 720;
    protected int videoHeight = 1280;
    /**
     * Recording limit in milliseconds. A picked sound shorter than DURATION_60 lowers it to the
     * track length, and the length options change it.
     */
    private long maxDuration = Constants.DURATION_60;
    /**
     * The ready button appears only once recordedDuration reaches this.
     */
    private long minDuration = Constants.MIN_DURATION;
    /**
     * Milliseconds of recording. The progress tick advances it, scaled by speed, and it shrinks
     * when clips are deleted.
     */
    private long recordedDuration = 0L;
    /**
     * Set by switchCamera so that the recorder's onCameraThreadFinish reopens the camera; it is
     * cleared on every thread finish.
     */
    private boolean cameraNeedsRestart = false;
    /**
     * Speed factor for new clips: 0.2, 0.5, 1, 2 or 3, as chosen through setSpeed.
     */
    private float playbackSpeed = 1.0F;
    /**
     * True when the clips changed since the last preview, so proceedWithOutput rebuilds the output
     * instead of reusing outputPath. openPreview sets it false after navigating.
     */
    private boolean previewReady = true;
    private Handler touchHandler = new Handler();
    /**
     * Closes whichever sheet or seek bar is open after a single tap on the screen.
     */
    private Runnable closeTouchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (filterSheetBehavior != null && filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                if (speedSheetBehavior != null && speedSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    speedSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                if (filterSeekBarLayout != null && filterSeekBarLayout.getVisibility() == View.VISIBLE) {
                    filterSeekBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };
    /**
     * Set from the from_carousal extra by setupGalleryButton. It is cleared when the user chooses
     * to post a single video instead of a collection.
     */
    private boolean fromCarousel = false;

    /**
     * Picker for collections: a RESULT_OK from it finishes this screen with RESULT_OK.
     */
    ActivityResultLauncher collectionPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    handleResult((ActivityResult) result);
                }

                public void handleResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == RESULT_OK) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }
    );

    /**
     * Pausing keeps the player and its position, so resumeSound can continue the track from where
     * the last clip stopped. An IllegalStateException from the player is only logged.
     */
    private void pauseSound() {
        try {
            if ((audioUri != null) && mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * A live player is simply started. If stopSound or a failed prepare left it null, a new
     * looping player is built at playbackPosition, so the sound lines up with the clips already
     * recorded. With no picked sound nothing plays.
     */
    private void resumeSound() {
        if (mediaPlayer != null && audioUri != null) {
            mediaPlayer.start();
        } else if (audioUri != null) {
            playAudioAt(audioUri, playbackPosition);
        }
    }

    /**
     * Builds the player only when none exists, and caps recording by the track. maxDuration is
     * first reset to DURATION_60, then replaced by the track length when that is shorter. For a
     * 42,000 ms track the limit becomes 42,000, looping is turned off and the timeSelection row is
     * hidden, so progress ends with the track. A longer track loops. On IOException the half-built
     * player is released and the field cleared.
     */
    private void prepareMediaPlayer(Uri uri) {
        if (mediaPlayer == null) {
            try {
                maxDuration = Constants.DURATION_60;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(uri.getPath());
                mediaPlayer.prepare();
                if (mediaPlayer.getDuration() < maxDuration) {
                    mediaPlayer.setLooping(false);
                    maxDuration = mediaPlayer.getDuration();
                    timeSelection.setVisibility(View.GONE);
                } else {
                    mediaPlayer.setLooping(true);
                }

            } catch (IOException ignored) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Unlike prepareMediaPlayer, this always loops and never changes maxDuration. It only rebuilds
     * a missing player and seeks to position, truncated to int milliseconds. An existing player is
     * left untouched, so position is ignored in that case.
     */
    private void playAudioAt(Uri uri, long position) {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(uri.getPath());
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo((int) position);

            } catch (IOException ignored) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Maps seek bar progress 0..100 linearly onto min..max without saving it anywhere. For
     * progress 25 with min -1.2 and max 1.2 it gives 2.4 * 0.25 - 1.2 = -0.6.
     */
    private float interpolateEffectValue(int progress, float min, float max) {
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Request code 3 routes the result to onActivityResult, which reads the returned audio_model
     * and applies it through applySelectedSound.
     */
    private void openPickSound() {
        try {
            Intent intent = new Intent(this, PickSoundActivity.class);
            intent.putExtra("pick_sound_source_screen", "BaseCameraActivity");
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the same linear mapping as interpolateEffectValue. First it records min, progress
     * and max on the item with this code in filterMap, or else in beautifyMap, so selectFilter and
     * onEffectSelected can later restore the seek bar from item.getProgress(). A code in neither
     * map saves nothing. Any exception is logged and the value is still returned. For progress 50
     * on 4000..8000 the result is 6000.
     */
    private float getEffectValue(String effectCode, int progress, float min, float max) {

        try {
            FilterItem item;
            if (filterMap.get(effectCode) != null) {
                filterMap.get(effectCode).setMin(min);
                filterMap.get(effectCode).setProgress(progress);
                item = filterMap.get(effectCode);
                item.setMax(max);
            } else if (beautifyMap.get(effectCode) != null) {
                beautifyMap.get(effectCode).setMin(min);
                beautifyMap.get(effectCode).setProgress(progress);
                item = beautifyMap.get(effectCode);
                item.setMax(max);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Adds only a colorAccent foreground span over effectNameStart..effectNameEnd of fullText. The
     * offsets must lie within fullText, since setSpan throws IndexOutOfBoundsException otherwise.
     */
    private SpannableStringBuilder getBoldAccentSpan(String fullText,
                                                     int effectNameStart,
                                                     int effectNameEnd) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
                effectNameStart,
                effectNameEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );

        return spannable;
    }

    /**
     * Finishes the session: the flash is switched off on the recorder and in the UI, the progress
     * overlay appears, and output building starts. When still recording, toggleRecording first
     * stops the recorder and stores the last clip's time and effects. proceedWithOutput then runs
     * after 500 ms, or after 1000 ms on devices that isRestrictedDevice matches. Both the ready
     * button and the progress tick call this, the tick once maxDuration is reached.
     */
    private void readyToGoAction() {
        try {
            if (flashOn) {
                setFlashState(false, R.color.white_off);
                recorder.switchFlashMode();
                recorder.changeAutoFocus();
            }
            setProgressLayoutVisibility(View.VISIBLE);
            if (recording) {
                toggleRecording();
                long delay = isRestrictedDevice() ? 1000L : 500L;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            proceedWithOutput();
                        } catch (Exception e) {
                            Logger.warn(TAG, "ready to go error :" + e);
                        }

                    }
                }, delay);

            } else {
                proceedWithOutput();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "ready to go error :" + e);
        }

    }

    /**
     * Tear-down runs in order: the GL view is paused, then the recorder is stopped, released and
     * nulled so that touch focus and filter calls skip it, then the view is removed from
     * wrap_view. flashOn is cleared, so the next toggleFlash turns the flash on again.
     */
    private void releaseCamera() {
        try {
            if (glSurface != null) {
                glSurface.onPause();
            }

            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }

            if (glSurface != null) {
                ((FrameLayout) findViewById(R.id.wrap_view)).removeView(glSurface);
                glSurface = null;
            }
            setFlashState(false, R.color.white_off);
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * cameraActive is cleared here; it is set again only if some clip needs a speed re-encode, and
     * it is reported in the next_click event. The existing outputPath is reused only when it names
     * a file that still exists and previewReady is false, meaning nothing changed since the last
     * preview. Otherwise switchCameraAfterSetup re-encodes any clip still missing a speed file and
     * merges again.
     */
    private void proceedWithOutput() {
        try {
            cameraActive = false;
            if (TextUtils.isEmpty(outputPath) || !new File(outputPath).exists() || previewReady) {
                switchCameraAfterSetup();
                return;
            }
            openPreview(outputPath, false, true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Toggles the sheet built from bottomSheetBeautify. Opening it closes the filter sheet and
     * both control rows and sets selectedEffects key 0 to the B1 item. That alone makes
     * applyCurrentFilters switch from the pass-through filter to the B1, B2 and B3 group. Closing
     * it brings the record controls back.
     */
    private void toggleSpeedSheet() {
        try {
            if (speedSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                speedSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                cameraRecordLayout.setVisibility(View.VISIBLE);
            } else {
                if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                selectedEffects.put(0, FilterFactory.getFilterItem("B1"));
                updateControlVisibility(timerControlLayout, View.GONE, timerIcon, R.id.tv_timer);
                updateControlVisibility(speedControlLayout, View.GONE, speedIcon, R.id.tv_speed);
                speedSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                if (beautifyMap != null && beautifyMap.size() > 0 && recorder != null) {
                    applyCurrentFilters();
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }

    }

    /**
     * Reverses startRecordAnimation: the animation is cancelled and the static record button
     * returns in its place.
     */
    private void hideRecordAnimation() {
        try {
            if (recordAnimation != null) {
                recordAnimation.cancelAnimation();
                recordAnimation.setVisibility(View.INVISIBLE);
                recordButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Acts only with a live recorder whose camera reports flash support, so nothing changes before
     * the recorder exists. The icon and flashOn flip first, then switchFlashMode and
     * changeAutoFocus are sent to the recorder.
     */
    private void toggleFlash() {
        try {
            if (recorder != null && recorder.isFlashSupported()) {
                if (!flashOn) {
                    setFlashState(true, R.color.colorAccent);
                } else {
                    setFlashState(false, R.color.white_off);
                }
                recorder.switchFlashMode();
                recorder.changeAutoFocus();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Returns the toolbar to its idle look: all icons off-white, timer and speed rows hidden,
     * speed back to 1x, filters reapplied and the filter sheet closed. The right-hand buttons
     * follow the clips. At least one clip and at least minDuration recorded shows the ready button
     * and hides the gallery. Clips shorter than that hide both, and no clips shows the gallery.
     * previewReady is set, so the next output is rebuilt.
     */
    private void resetControls() {
        try {
            updateSpeedVisibility();
            ((TextView) findViewById(R.id.tv_flip)).setTextColor(getResources().getColor(R.color.white_off));
            flipIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            ((TextView) findViewById(R.id.tv_flash)).setTextColor(getResources().getColor(R.color.white_off));
            flashIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            ((TextView) findViewById(R.id.tv_timer)).setTextColor(getResources().getColor(R.color.white_off));
            timerIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            ((TextView) findViewById(R.id.tv_beautification)).setTextColor(getResources().getColor(R.color.white_off));
            beautifyIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            timerControlLayout.setVisibility(View.GONE);
            if (speedControlLayout != null) {
                speedControlLayout.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_speed)).setText(R.string.speed);
                ((TextView) findViewById(R.id.tv_speed)).setTextColor(getResources().getColor(R.color.white_off));
                speedIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
                speed02Text.setBackgroundResource(R.color.transparent);
                speed1xText.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                speed05Text.setBackgroundResource(R.color.transparent);
                speed2xText.setBackgroundResource(R.color.transparent);
                speed3xText.setBackgroundResource(R.color.transparent);
                playbackSpeed = 1.0f;
            }
            if (recorder != null) {
                applyCurrentFilters();
            }
            if (filterSheetBehavior != null && filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            recording = false;
            if (readyToGoImage != null && recordedClips != null && recordedClips.size() > 0 && recordedDuration >= minDuration) {
                readyToGoImage.setVisibility(View.VISIBLE);
                galleryLayout.setVisibility(View.GONE);
            } else if (recordedClips != null && recordedClips.size() > 0 && recordedDuration < minDuration) {
                galleryLayout.setVisibility(View.GONE);
                readyToGoImage.setVisibility(View.GONE);
            } else if (recordedClips != null && recordedClips.size() == 0) {
                galleryLayout.setVisibility(View.VISIBLE);
                readyToGoImage.setVisibility(View.GONE);
            }
            flashOn = false;
            progressLayout.setVisibility(View.GONE);
            previewReady = true;
            timerSecondsSelected = 0;
            updateTimerHighlight(0);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, e);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Flips the lens by releasing the camera and setting cameraNeedsRestart. The new camera is
     * started from the old recorder's onCameraThreadFinish, not here. A device with no front
     * camera gets a toast and the flip control enabled again. Moving to the front lens hides the flash control and clears
     * flashOn.
     */
    private void switchCamera() {
        try {
            if (!hasFrontCamera()) {
                AppUtils.showToast(BaseCameraActivity.this, getString(R.string.is_front_camera));
                cameraFlipLayout.setEnabled(true);
                cameraFlipLayout.setClickable(true);
                return;
            }
            releaseCamera();
            if (cameraFacing == LensFacing.BACK) {
                cameraFacing = LensFacing.FRONT;
                cameraFlashLayout.setVisibility(View.GONE);
                flashOn = false;
            } else {
                cameraFacing = LensFacing.BACK;
                cameraFlashLayout.setVisibility(View.VISIBLE);
            }
            cameraNeedsRestart = true;
            if (filterSheetBehavior != null && filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            if (speedSheetBehavior != null && speedSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                speedSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            if (filterSeekBarLayout != null && filterSeekBarLayout.getVisibility() == View.VISIBLE) {
                filterSeekBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }

    }

    /**
     * Changes only flashOn and the colours of the flash icon and label. Callers that also need the
     * camera's flash changed call recorder.switchFlashMode themselves, as toggleFlash and
     * readyToGoAction do.
     */
    private void setFlashState(boolean state, int colorRes) {
        try {
            flashOn = state;
            flashIcon.setColorFilter(ContextCompat.getColor(this, colorRes), PorterDuff.Mode.SRC_IN);
            ((TextView) findViewById(R.id.tv_flash)).setTextColor(getResources().getColor(colorRes));
        } catch (Resources.NotFoundException e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Opening the speed row closes the timer row, so at most one of the two is open. Closing it
     * resets the label to the plain speed string, which updateSpeedVisibility later reads to keep
     * the row hidden.
     */
    private void toggleSpeedPanel() {
        try {
            if (speedControlLayout != null && speedControlLayout.getVisibility() == View.GONE) {
                updateControlVisibility(speedControlLayout, View.VISIBLE, speedIcon, R.id.tv_speed);
                updateControlVisibility(timerControlLayout, View.GONE, timerIcon, R.id.tv_timer);
            } else if (speedControlLayout != null) {
                speedControlLayout.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_speed)).setText(R.string.speed);
                ((TextView) findViewById(R.id.tv_speed)).setTextColor(getResources().getColor(R.color.white_off));
                speedIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            }
        } catch (Resources.NotFoundException e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Runs only once both keys 0 and 1 exist, which setupCamera sets up. It puts B0 and F0 back,
     * rebuilds filterPipeline from them and leaves F0 as the only selected entry in filterMap. The
     * recorder is not told; callers such as startOver follow with applyCurrentFilters.
     */
    private void resetFilters() {
        if (selectedEffects != null && selectedEffects.size() > 1) {
            selectedEffects.put(0, FilterFactory.getFilterItem("B0"));
            selectedEffects.put(1, FilterFactory.getFilterItem("F0"));
            filterPipeline = new FilterGroup(selectedEffects.get(0).getFilter(), selectedEffects.get(1).getFilter());
            for (String code : filterMap.keySet()) {
                if (code.equalsIgnoreCase("F0")) {
                    filterMap.get("F0").setSelected(true);
                    continue;
                }
                filterMap.get(code).setSelected(false);
            }
        }
    }

    /**
     * Same exclusivity as toggleSpeedPanel: opening the timer row closes the speed row. Closing
     * goes through updateControlVisibility, so the timer icon returns to off-white.
     */
    private void toggleTimerPanel() {
        try {
            if (timerControlLayout != null && timerControlLayout.getVisibility() == View.GONE) {
                updateControlVisibility(timerControlLayout, View.VISIBLE, timerIcon, R.id.tv_timer);
                updateControlVisibility(speedControlLayout, View.GONE, speedIcon, R.id.tv_speed);
            } else if (timerControlLayout != null) {
                updateControlVisibility(timerControlLayout, View.GONE, timerIcon, R.id.tv_timer);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Wipes the session back to an empty camera. deleteAllClips runs while the player still exists
     * so it can rewind it. stopSound must come before clearSound, because stopSound acts only
     * while audioUri is set and clearSound nulls it. Filters return to B0 and F0 and are pushed to
     * a live recorder, the controls take the no-clip layout, and the length row is shown again
     * after a short sound may have hidden it.
     */
    private void startOver() {
        deleteAllClips();
        stopSound();
        clearSound();
        resetFilters();
        resetControls();
        if (recorder != null) {
            applyCurrentFilters();
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
        updateControls(true);
        try {
            stopSound();
        } catch (Exception e) {
            Logger.debug(TAG, "stopSound");
        }
        updateDurationColors();
        timeSelection.setVisibility(View.VISIBLE);
        AppUtils.logEvent(this, "Interaction", "", "", "", "SCR_Camera", "start_over_click", "", "", "", "", "", "", "", "", "",
                String.valueOf(131));
    }

    /**
     * Reads from_carousal on every onResume and onNewIntent, so the button follows the current
     * intent. In carousel mode the template entry is hidden and the icon becomes the collection
     * icon with 10 dp padding; otherwise it is the add icon with 5 dp. The dp values are converted
     * to pixels with the display density, so 10 dp is 30 px at density 3.
     */
    private void setupGalleryButton() {
        fromCarousel = getIntent().hasExtra("from_carousal");
        if (fromCarousel) {
            setTemplateVisibility(View.GONE);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics());
            galleryPlusImage.setPadding(padding, padding, padding, padding);
            galleryPlusImage.setImageResource(R.drawable.ic_play_collection);
        } else {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, getResources().getDisplayMetrics());
            galleryPlusImage.setPadding(padding, padding, padding, padding);
            galleryPlusImage.setImageResource(R.drawable.ic_add);
        }
    }

    /**
     * The scale animation is reloaded on each tick, and clearAnimation first stops the previous
     * run so each number starts its own pulse.
     */
    private void animateCounter() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
            animation.reset();
            if (counterText != null) {
                counterText.clearAnimation();
                counterText.startAnimation(animation);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "Animation error " + e);
        }
    }

    /**
     * Acts only when a sound is set. audioModel becomes a fresh empty model rather than null, so
     * openGallery and openTemplates still pass an audio_model extra. The label goes back to
     * add_sound, which the gallery click compares against to decide whether to show the options
     * menu. The player itself is left to stopSound.
     */
    private void clearSound() {
        try {
            if (audioUri != null) {
                audioModel = new AudioVideoModel();
                audioUri = null;
                audioTitle = "";
                audioId = "";
                audioType = "";
                soundNameText.setText(getString(R.string.add_sound));
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Counts down before recording starts, cancelling any earlier timer first. onFinish starts
     * recording only if the activity is still visible and not already recording. If the screen
     * became invisible, the next tick cancels the timer, and a finish while invisible only hides
     * the counter. openPreview reports countdownStarted, and onResume resets it.
     */
    private void startCountdown(int seconds) {
        try {
            addSoundButton.setVisibility(View.INVISIBLE);
            countdownStarted = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                cameraRecordLayout.setVisibility(View.VISIBLE);
            }
            timerControlLayout.setVisibility(View.GONE);
            updateControls(false);
            // With the row just set to GONE, toggleTimerPanel reopens it and colours the timer
            // icon; the first onTick hides the row again.
            toggleTimerPanel();
            // The total is seconds * 1000 ms in 1000 ms ticks. Each tick shows millisUntilFinished
            // / 1000 truncated, so 4,600 ms left shows 4.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
                @Override
                public void onFinish() {
                    if (activityVisible) {
                        if (counterText != null) {
                            counterText.clearAnimation();
                            counterText.setVisibility(View.GONE);
                        }
                        timerControlLayout.setVisibility(View.GONE);
                        cameraRecordLayout.setVisibility(View.VISIBLE);
                        if (!recording) {
                            toggleRecording();
                        }
                        countDownTimer = null;
                    } else if (counterText != null) {
                        counterText.clearAnimation();
                        counterText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (counterText != null && activityVisible) {
                        counterText.setText("" + millisUntilFinished / 1000L);
                        animateCounter();
                        cameraRecordLayout.setVisibility(View.INVISIBLE);
                        timerControlLayout.setVisibility(View.GONE);
                    } else if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }.start();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Deletes every clip file and its speed copy. The progress bar is walked back one segment per
     * clip by subtracting that clip's time and calling removeSegment with the new total. The loop
     * reads keys 0..size-1, relying on the contiguous keys. Afterwards the sound is rewound to 0,
     * the map is cleared and recordedDuration is forced to 0 even if a clip without a path was
     * skipped. The delete button is hidden and the template entry offered again.
     */
    private void deleteAllClips() {
        try {
            if (recordedClips != null && recordedClips.size() > 0) {
                for (int i = 0; i < recordedClips.size(); i++) {
                    if (!TextUtils.isEmpty(recordedClips.get(i).getVideoPath())) {
                        File file = new File(recordedClips.get(i).getVideoPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!TextUtils.isEmpty(recordedClips.get(i).getVideoPathWithSpeed())) {
                            File speedFile = new File(recordedClips.get(i).getVideoPathWithSpeed());
                            if (speedFile.exists()) {
                                speedFile.delete();
                            }
                        }
                        recordedDuration -= recordedClips.get(i).getVideoTime();
                        segmentedProgress.removeSegment(recordedDuration);
                    }
                }
                if (audioUri != null && mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
                recordedClips.clear();
                recordedDuration = 0L;
                if (deletePartsLayout != null && deletePartsLayout.getVisibility() == View.VISIBLE) {
                    deletePartsLayout.setVisibility(View.GONE);
                }
                if (templateLayout != null) {
                    setTemplateVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "file delete error: " + e);
        }
    }

    /**
     * With no clips the new limit always applies. With clips it applies only when not recording
     * and while recordedDuration is still below it, and refreshProgress then redraws the segments
     * on the new scale. For example, with 20,000 ms recorded a limit of 15,000 is ignored while
     * 30,000 is accepted.
     */
    private void setMaxDuration(int duration) {
        try {
            if (recordedClips != null && recordedClips.size() == 0) {
                maxDuration = duration;
                updateDurationColors();
            } else if (recordedDuration < (long) duration && !recording) {
                maxDuration = duration;
                updateDurationColors();
                refreshProgress();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Exit rules, checked in order: no exit while recording. While the merge or speed re-encode
     * future is still running, only a making_video toast shows, and a null future counts as
     * finished. With clips or a picked sound, the reset dialog opens. In carousel mode, with
     * exactly one selected file and not adding to an existing collection, the single-video dialog
     * opens. Otherwise closeScreen runs.
     */
    private void handleExit() {
        try {
            if (recording) {
                AppUtils.showToast(this, getString(R.string.recording_running));
                return;
            }
            if ((videoTranscodeTask == null || videoTranscodeTask.isDone())
                    && (speedTranscodeTask == null || speedTranscodeTask.isDone())) {
                if (recordedClips != null && recordedClips.size() > 0 || audioUri != null) {
                    showResetDialog();
                    return;
                }
                if (!isAddingToExistingCollection() && fromCarousel && getIntent().hasExtra("selected_files")
                        && getIntent().getParcelableArrayListExtra("selected_files") != null
                        && getIntent().getParcelableArrayListExtra("selected_files").size() == 1) {
                    showSingleVideoDialog();
                    return;
                }
                closeScreen();
                return;
            }
            AppUtils.showToast(this, getString(R.string.making_video));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Forwards the picked sound, hashtags and collection extras to the picker, using empty strings
     * rather than nulls for the text extras. With request code 7, onActivityResult restarts the
     * camera on resume and, on RESULT_OK, closes this screen with RESULT_OK as well.
     */
    private void openGallery() {
        try {
            AppUtils.logEvent(this, "Interaction", "", "", "", "SCR_Camera", "gallery_click", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
            Intent intent = new Intent(this, VideoImagePickerActivity.class);
            if (audioModel != null) {
                intent.putExtra("audio_model", audioModel);
            }
            intent.putExtra("pick_sound_title", TextUtils.isEmpty(audioTitle) ? "" : audioTitle);
            intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
            intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
            intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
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
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Confirming leaves carousel mode by clearing fromCarousel and the collection_post_type extra,
     * then previews the first selected file as a camera video; with no selected file the path is
     * empty. Cancelling finishes without a result.
     */
    private void showSingleVideoDialog() {
        AppDialogUtils.showCollectionValidationDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                fromCarousel = false;
                getIntent().removeExtra("collection_post_type");
                String path = getIntent().hasExtra("selected_files")
                        && getIntent().getParcelableArrayListExtra("selected_files") != null
                        && !getIntent().getParcelableArrayListExtra("selected_files").isEmpty()
                        ? ((VideoItem) getIntent().getParcelableArrayListExtra("selected_files").get(0)).getPath() : "";
                openPreview(path, true, true);
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDismiss() {}
        });
    }

    /**
     * Builds what the recorder renders from selectedEffects. Any key 0 item other than B0 turns on
     * the full beautify chain: B1, B2 and B3 from beautifyMap in that order, then the key 1
     * filter. B0 puts a plain GlFilter before the filter instead. The result replaces
     * filterPipeline, so groups built elsewhere only matter until this runs. A null recorder
     * throws here, and the exception is logged.
     */
    private void applyCurrentFilters() {
        try {
            filterPipeline = !selectedEffects.get(0).getCode().equalsIgnoreCase("B0")
                    ? new FilterGroup(beautifyMap.get("B1").getFilter(), beautifyMap.get("B2").getFilter(),
                    beautifyMap.get("B3").getFilter(), selectedEffects.get(1).getFilter())
                    : new FilterGroup(new GlFilter(), selectedEffects.get(1).getFilter());
            recorder.setFilter(filterPipeline);
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Swaps the static record button for the recording.json animation, which the click handler
     * also treats as a record button.
     */
    private void startRecordAnimation() {
        try {
            if (recordAnimation != null) {
                recordAnimation.setAnimation("recording.json");
                recordAnimation.playAnimation();
                recordAnimation.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Exit finishes without deleting clip files here. Cancel only closes the dialog, and Reset
     * calls startOver and keeps the user on the camera. A new dialog is created on each call and
     * kept in resetDialog so the Cancel handler can close it.
     */
    private void showResetDialog() {
        try {
            resetDialog = new AlertDialog.Builder(this).create();
            resetDialog.setTitle(null);
            resetDialog.setMessage(getString(R.string.delete_all_recording));
            resetDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    AppUtils.logEvent(BaseCameraActivity.this, "Interaction", "", "", "", "SCR_Camera", "exit_click", "", "", "", "", "", "", "",
                            "", "", String.valueOf(131));
                }
            });
            resetDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (resetDialog != null && resetDialog.isShowing()) {
                        resetDialog.cancel();
                    }
                    AppUtils.logEvent(BaseCameraActivity.this, "Interaction", "", "", "", "SCR_Camera", "cancel_click", "", "", "", "", "", "",
                            "", "", "", String.valueOf(131));
                }
            });
            resetDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.reset), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startOver();
                }
            });
            resetDialog.show();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * createCameraView must run first. Called from the UI thread, runOnUiThread runs its block at
     * once, so glSurface exists before the builder receives it. Both callers, onResume and
     * restartCamera, run on the UI thread. applyCurrentFilters afterwards hands the current
     * filters to the new recorder.
     */
    private void startCamera() {
        try {
            createCameraView();
            // The recorder writes a portrait videoWidth x videoHeight video from a cameraWidth x
            // cameraHeight preview on the current cameraFacing lens.
            recorder = new CameraRecorderBuilder(this, glSurface).recorderListener(new CameraRecordListener() {
                // Reopens the camera and re-enables the flip control that the flip click or double
                // tap disabled.
                private void restartCamera() {
                    startCamera();
                    if (cameraFlipLayout != null) {
                        cameraFlipLayout.setEnabled(true);
                        cameraFlipLayout.setClickable(true);
                    }
                }

                private void onFlashChecked() {}

                private void onVideoReady() {}

                private void onRecordStarted() {}

                @Override
                public void onRecordComplete() {}

                @Override
                public void onError(Exception exception) {
                    Logger.warn("GPUCameraRecorder", exception.toString());
                }

                @Override
                public void onGetFlashSupport(boolean flashSupport) {
                    runOnUiThread(() -> onFlashChecked());
                }

                @Override
                public void onCameraThreadFinish() {
                    // the camera thread ends after a lens switch; the camera is opened again here
                    if (cameraNeedsRestart) {
                        runOnUiThread(() -> restartCamera());
                    }
                    // Cleared on every thread finish, so a later finish, such as the one after
                    // onPause's releaseCamera, does not reopen the camera.
                    cameraNeedsRestart = false;
                }

                @Override
                public void onRecordStart() {
                    runOnUiThread(() -> onRecordStarted());
                }

                @Override
                public void onVideoFileReady() {
                    runOnUiThread(() -> onVideoReady());
                }
            }).videoSize(videoWidth, videoHeight).cameraSize(cameraWidth, cameraHeight).lensFacing(cameraFacing).build();
            applyCurrentFilters();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Removes the clip with the highest key, deleting its raw and speed files and subtracting its
     * time. The sound is rewound by the clip's length so the next clip stays in step: at 12,000 ms
     * with a 5,000 ms clip the player seeks to 7,000. If that would be zero or less, it seeks to
     * 0. previewReady is set so the next output is rebuilt without that clip.
     */
    private void deleteLastClip(boolean confirmed) {
        try {
            if (recordedClips != null && recordedClips.size() > 0) {
                VideoRecordingModel lastClip = recordedClips.get(recordedClips.size() - 1);
                if (lastClip != null && !TextUtils.isEmpty(lastClip.getVideoPath())) {
                    File file = new File(lastClip.getVideoPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!TextUtils.isEmpty(lastClip.getVideoPathWithSpeed())) {
                        File speedFile = new File(lastClip.getVideoPathWithSpeed());
                        if (speedFile.exists()) {
                            speedFile.delete();
                        }
                    }
                    Logger.debug(TAG, "Total time: " + lastClip.getVideoTime());
                    recordedDuration -= lastClip.getVideoTime();
                    Logger.debug(TAG, "chunk time: " + lastClip.getVideoTime());
                    Logger.debug(TAG, "updated total time: " + lastClip.getVideoTime());
                    if (audioUri != null && mediaPlayer != null) {
                        long position = mediaPlayer.getCurrentPosition();
                        if (position - lastClip.getVideoTime() > 0L) {
                            mediaPlayer.seekTo((int) (position - lastClip.getVideoTime()));
                            playbackPosition = (int) (position - lastClip.getVideoTime());
                        } else {
                            playbackPosition = 0;
                            mediaPlayer.seekTo(0);
                        }
                    }
                    segmentedProgress.removeSegment(recordedDuration);
                    recordedClips.remove(recordedClips.size() - 1);
                    previewReady = true;
                }
            }
            // These run even when no clip was removed, so the controls, gallery button and length
            // colours always match the current clip list.
            updateControls(true);
            updateGalleryVisibility();
            updateDurationColors();
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Always recreates the GL view: wrap_view is emptied, a new CameraGlView is built from the
     * application context, and taps reach the recorder as a manual focus point. The null check
     * covers the time before the recorder is built.
     */
    private void createCameraView() {
        try {
            runOnUiThread(() -> {
                ViewGroup wrapView = (FrameLayout) findViewById(R.id.wrap_view);
                wrapView.removeAllViews();
                glSurface = null;
                glSurface = new CameraGlView(getApplicationContext());
                glSurface.setTouchListener((event, width, height) -> {
                    if (recorder == null) {
                        return;
                    }
                    recorder.changeManualFocusPoint(event.getX(), event.getY(), width, height);
                });
                wrapView.addView(glSurface);
            });
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Makes item the key 1 filter. The seek bar appears only for codes that getEffectApplier
     * knows, and it starts from the item's saved progress. transformFilter is shared with
     * onEffectSelected, so the item chosen last decides how both seek bars act.
     * applyCurrentFilters immediately replaces the pair group built here, adding the beautify
     * chain when key 0 is not B0.
     */
    private void selectFilter(FilterItem item) {
        try {
            EffectApplier applier = transformFilter = getEffectApplier(item.getCode());
            filterSeekBarLayout.setVisibility(applier != null ? View.VISIBLE : View.GONE);
            currentFilterParam = item.getFilter();
            if (filterSeekBarLayout.getVisibility() == View.VISIBLE) {
                filterSeekBar.setProgress((int) item.getProgress());
                ((TextView) findViewById(R.id.filter_name)).setText(item.getName());
            }
            selectedEffects.put(1, item);
            if (recorder != null) {
                if (selectedEffects != null && selectedEffects.size() > 1) {
                    filterPipeline = new FilterGroup(selectedEffects.get(0).getFilter(), selectedEffects.get(1).getFilter());
                }
                applyCurrentFilters();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * The adapter is given filterMap itself. startOver and onResume call notifyDataSetChanged
     * after the selection flags on those items change.
     */
    private void setupFilterList(Map<String, FilterItem> map) {
        try {
            filterList = FilterType.createFilterList();
            filterAdapter = new FilterAdapter(this, this, map);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            filterRecycler.setLayoutManager(layoutManager);
            filterRecycler.setAdapter(filterAdapter);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opening reselects the current key 1 filter, so the seek bar reappears with that filter's
     * saved progress; the beautify sheet and both control rows close first. Closing also hides the
     * seek bar and restores the record controls.
     */
    private void toggleFilterSheet() {
        try {
            if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                cameraRecordLayout.setVisibility(View.VISIBLE);
                filterSeekBarLayout.setVisibility(View.GONE);
            } else {
                if (speedSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    speedSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                updateControlVisibility(timerControlLayout, View.GONE, timerIcon, R.id.tv_timer);
                updateControlVisibility(speedControlLayout, View.GONE, speedIcon, R.id.tv_speed);
                selectFilter(selectedEffects.get(1));
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupListeners() {
        try {
            // Every tappable control goes through onClick, which switches on the view id.
            cancelTopInfo.setOnClickListener(this);
            infoContainer.setOnClickListener(this);
            infoBottomLayout.setOnClickListener(this);
            doneButton.setOnClickListener(this);
            recordButton.setOnClickListener(this);
            second15Text.setOnClickListener(this);
            second30Text.setOnClickListener(this);
            second45Text.setOnClickListener(this);
            second60Text.setOnClickListener(this);
            deletePartsLayout.setOnClickListener(this);
            templateLayout.setOnClickListener(this);
            readyToGoImage.setOnClickListener(this);
            galleryLayout.setOnClickListener(this);
            singleVideoLayout.setOnClickListener(this);
            collectionLayout.setOnClickListener(this);
            cameraFlipLayout.setOnClickListener(this);
            cameraSpeedLayout.setOnClickListener(this);
            cameraFlashLayout.setOnClickListener(this);
            cameraTimerLayout.setOnClickListener(this);
            cameraBrightnessLayout.setOnClickListener(this);
            closeCameraLayout.setOnClickListener(this);
            timer3Image.setOnClickListener(this);
            timer5Image.setOnClickListener(this);
            timer7Image.setOnClickListener(this);
            timer10Image.setOnClickListener(this);
            addSoundButton.setOnClickListener(this);
            recordAnimation.setOnClickListener(this);
            speed05Text.setOnClickListener(this);
            speed02Text.setOnClickListener(this);
            speed1xText.setOnClickListener(this);
            speed2xText.setOnClickListener(this);
            speed3xText.setOnClickListener(this);
            speedControlLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            recordTwoImage.setOnClickListener(this);
            // A single tap schedules closeTouchRunnable 200 ms later and a double tap removes it,
            // so a double tap flips the camera without also closing open sheets. The flip control
            // is locked for 1,000 ms after a double tap. While recording, the tap still locks it
            // but no flip happens.
            findViewById(R.id.screen).setOnTouchListener(new TapGestureListener(this) {
                @Override
                public void onSingleTap() {
                    super.onSingleTap();
                    touchHandler.postDelayed(closeTouchRunnable, 200L);
                }

                @Override
                public void onDoubleTap() {
                    super.onDoubleTap();
                    touchHandler.removeCallbacks(closeTouchRunnable);
                    cameraFlipLayout.setEnabled(false);
                    cameraFlipLayout.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraFlipLayout != null) {
                                cameraFlipLayout.setEnabled(true);
                                cameraFlipLayout.setClickable(true);
                            }
                        }
                    }, 1000L);
                    if (!recording) {
                        switchCamera();
                    }
                }
            });
            filterSeekBar.setOnSeekBarChangeListener(this);
            beautifySeekBar.setOnSeekBarChangeListener(this);
            // Both sheets start hidden. While a sheet is expanded the record controls are hidden.
            // Dragging, collapsing or hiding brings them back and recomputes whether the speed row
            // shows. The filter sheet also colours its icon and label accent while open, and shows
            // its seek bar only when an effect with a seek bar is active.
            filterSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            filterSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {}

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        cameraRecordLayout.setVisibility(View.INVISIBLE);
                        if (transformFilter != null) {
                            filterSeekBarLayout.setVisibility(View.VISIBLE);
                        }
                        filterIcon.setColorFilter(ContextCompat.getColor(BaseCameraActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                        filterLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else if (newState == BottomSheetBehavior.STATE_DRAGGING
                            || newState == BottomSheetBehavior.STATE_COLLAPSED
                            || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cameraRecordLayout.setVisibility(View.VISIBLE);
                        updateSpeedVisibility();
                        filterIcon.setColorFilter(ContextCompat.getColor(BaseCameraActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                        filterLabel.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
            // The beautify sheet gets the same show and hide handling, without the icon colouring.
            speedSheetBehavior = BottomSheetBehavior.from(bottomSheetBeautify);
            speedSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            speedSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {}

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        cameraRecordLayout.setVisibility(View.INVISIBLE);
                    } else if (newState == BottomSheetBehavior.STATE_DRAGGING
                            || newState == BottomSheetBehavior.STATE_COLLAPSED
                            || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cameraRecordLayout.setVisibility(View.VISIBLE);
                        updateSpeedVisibility();
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupBeautifyList(Map<String, FilterItem> map) {
        try {
            // The adapter is given beautifyMap itself, the same items getEffectValue stores
            // progress on.
            beautifyAdapter = new EffectAdapter(this, this, map);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) findViewById(R.id.beautify_recycler)).setLayoutManager(layoutManager);
            ((RecyclerView) findViewById(R.id.beautify_recycler)).setAdapter(beautifyAdapter);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void showDiscardDialog() {
        try {
            // dialogBuilder is one shared builder; each call sets the message and both buttons
            // again before creating a new dialog. The dialog cannot be cancelled by tapping
            // outside, and DELETE removes only the newest clip.
            dialogBuilder.setMessage(R.string.discard_last_clip).setCancelable(false).setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteLastClip(true);
                }
            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    private void closeScreen() {
        // When this screen is the task root, MainActivity is started in a new, cleared task before
        // finishing, so the main screen remains after this one closes.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The shown flag is saved only when the second prompt is pressed on or off its focal area.
     */
    private void showGalleryPrompts() {
        if (!prefs.isCollectionPromptShown()) {
            // Two prompts run in sequence, first on the collection option and then on the single
            // video option. Each colours a fixed character range of its localized string through
            // getBoldAccentSpan.
            tooltipBuilder = new MaterialTapTargetSequence()
                    .addPrompt(new MaterialTapTargetPrompt.Builder(this)
                            .setTarget(findViewById(R.id.collection))
                            .setPrimaryText(getBoldAccentSpan(getString(R.string.Create_a_collection), 9, 19))
                            .setPromptBackground(new FullscreenPromptBackground())
                            .setFocalPadding(R.dimen.dp24)
                            .setFocalColour(getResources().getColor(R.color.transparent))
                            .setBackgroundColour(getResources().getColor(R.color.transparent_80))
                            .setPromptFocal(new RectanglePromptFocal())
                            .setPrimaryTextSize(R.dimen.sp26)
                            .setPrimaryTextGravity(Gravity.START)
                            .setMaxTextWidth(R.dimen.dp26)
                            .setAutoDismiss(true)
                            .setPromptStateChangeListener((prompt, state) -> {})
                            .setSecondaryTextSize(R.dimen.sp26)
                            .create())
                    .addPrompt(new MaterialTapTargetPrompt.Builder(this)
                            .setTarget(findViewById(R.id.singleVideo))
                            .setPrimaryText(getBoldAccentSpan(getString(R.string.single_video_subString), 4, 16))
                            .setFocalPadding(R.dimen.dp24)
                            .setPromptBackground(new FullscreenPromptBackground())
                            .setFocalColour(getResources().getColor(R.color.transparent))
                            .setBackgroundColour(getResources().getColor(R.color.transparent_80))
                            .setPrimaryTextGravity(Gravity.START)
                            .setMaxTextWidth(R.dimen.dp26)
                            .setAutoDismiss(true)
                            .setPromptStateChangeListener((prompt, state) -> {
                                if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
                                    prefs.setCollectionPromptShown(true);
                                }
                            })
                            .setPrimaryTextSize(R.dimen.sp28)
                            .setSecondaryTextSize(R.dimen.sp26)
                            .setPromptFocal(new RectanglePromptFocal()))
                    .show();
        }
    }

    /**
     * Enumerates cameras through the android.hardware.Camera API and stops at the first
     * front-facing one; any exception counts as no front camera.
     */
    private boolean hasFrontCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
            return false;
        }
    }

    /**
     * Carousel mode always keeps the template entry hidden, even when a caller asks for VISIBLE;
     * GONE and INVISIBLE pass through unchanged.
     */
    private void setTemplateVisibility(int visibility) {
        if (visibility == View.VISIBLE && fromCarousel) {
            templateLayout.setVisibility(View.GONE);
        } else {
            templateLayout.setVisibility(visibility);
        }
    }

    private void setInfoVisibility(int visibility) {
        infoContainer.setVisibility(visibility);
    }

    /**
     * The gallery button is disabled while the prompt shows. A focal or non-focal press hides the
     * options menu and re-enable the button after 300 ms.
     */
    private void showCollectionPrompt() {
        if (!prefs.isCollectionPromptShown()) {
            galleryLayout.setEnabled(false);
            // The primary text joins an accent range with an accent span from accentClickableText.
            // The shown flag is not saved by this prompt, so the gallery prompts can still follow
            // it.
            tooltipBuilder = new MaterialTapTargetSequence()
                    .addPrompt(new MaterialTapTargetPrompt.Builder(this)
                            .setTarget(findViewById(R.id.gallery))
                            .setPrimaryText(getBoldAccentSpan(getString(R.string.create_collection_or_post_a_single_video), 9, 19)
                                    .append(accentClickableText(getString(R.string.a_single_video),
                                            getString(R.string.a_single_video))))
                            .setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setPromptBackground(new FullscreenPromptBackground())
                            .setPrimaryTextSize(R.dimen.sp26)
                            .setTextSeparation(R.dimen.sp24)
                            .setAutoDismiss(true)
                            .setFocalColour(getResources().getColor(R.color.transparent))
                            .setBackgroundColour(getResources().getColor(R.color.transparent_80))
                            .setPromptFocal(new RectanglePromptFocal())
                            .setPromptStateChangeListener((prompt, state) -> {
                                if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                    selectOptionsLayout.setVisibility(View.GONE);
                                    new Handler().postDelayed(() -> galleryLayout.setEnabled(true), 300);
                                } else if (state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
                                    selectOptionsLayout.setVisibility(View.GONE);
                                    new Handler().postDelayed(() -> galleryLayout.setEnabled(true), 300);
                                }
                            })
                            .create())
                    .show();
        }
    }

    /**
     * Only ever hides the gallery button, in carousel mode without any selected files; other
     * callers are the ones that show it.
     */
    private void updateGalleryVisibility() {
        try {
            if (fromCarousel && (!getIntent().hasExtra("selected_files")
                    || getIntent().getParcelableArrayListExtra("selected_files") == null
                    || getIntent().getParcelableArrayListExtra("selected_files").isEmpty())) {
                galleryLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    /**
     * The flag is saved as soon as the prompt shows, not when it is tapped, so the prompt does not
     * return on later visits even if never tapped. A tap on the frame or its animation hides the
     * frame and chains to showCollectionPrompt.
     */
    private void showTemplatePrompt() {
        if (!prefs.isTemplatePromptShown()) {
            promptFrame.setVisibility(View.VISIBLE);
            promptText.setText(getBoldAccentSpan(getString(R.string.create_a_video_using_template), 42, 52));
            templatePromptLottie.setVisibility(View.VISIBLE);
            templatePromptLottie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCollectionPrompt();
                    promptFrame.setVisibility(View.GONE);
                }
            });
            promptFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCollectionPrompt();
                    promptFrame.setVisibility(View.GONE);
                }
            });
            prefs.setTemplatePromptShown(true);
        }
    }

    /**
     * Sets the toolbar for recording (show false) or idle (show true). Once any clip exists,
     * templates, gallery and the add sound button stay hidden, so the sound cannot change
     * mid-session, and the ready button stays hidden while under minDuration. Without clips, the
     * gallery and add sound button come back only when idle. Both cases close the timer row,
     * recompute the speed row and show the flash control only for the back lens.
     */
    private void updateControls(boolean show) {
        try {
            if (recordedClips != null && recordedClips.size() > 0) {
                if (show) {
                    deletePartsLayout.setVisibility(View.VISIBLE);
                    leftContainer.setVisibility(View.VISIBLE);
                    closeCameraLayout.setVisibility(View.VISIBLE);
                } else {
                    deletePartsLayout.setVisibility(View.GONE);
                    leftContainer.setVisibility(View.GONE);
                    closeCameraLayout.setVisibility(View.GONE);
                    filterSeekBarLayout.setVisibility(View.GONE);
                }
                setTemplateVisibility(View.GONE);
                galleryLayout.setVisibility(View.GONE);
                addSoundButton.setVisibility(View.INVISIBLE);
                if (recordedDuration < minDuration) {
                    readyToGoImage.setVisibility(View.GONE);
                }
                if (timerSecondsSelected == 0) {
                    ((TextView) findViewById(R.id.tv_timer)).setTextColor(getResources().getColor(R.color.white_off));
                    timerIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
                }
            } else {
                if (show) {
                    galleryLayout.setVisibility(View.VISIBLE);
                    addSoundButton.setVisibility(View.VISIBLE);
                    leftContainer.setVisibility(View.VISIBLE);
                    closeCameraLayout.setVisibility(View.VISIBLE);
                } else {
                    leftContainer.setVisibility(View.GONE);
                    closeCameraLayout.setVisibility(View.GONE);
                }
                setTemplateVisibility(View.VISIBLE);
                deletePartsLayout.setVisibility(View.GONE);
                readyToGoImage.setVisibility(View.GONE);
            }
            timerControlLayout.setVisibility(View.GONE);
            if (timerSecondsSelected == 0) {
                ((TextView) findViewById(R.id.tv_timer)).setTextColor(getResources().getColor(R.color.white_off));
                timerIcon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
            }
            updateSpeedVisibility();
            if (cameraFacing == LensFacing.BACK) {
                cameraFlashLayout.setVisibility(View.VISIBLE);
            } else {
                cameraFlashLayout.setVisibility(View.GONE);
            }
            // The template animation keeps showing until openTemplates marks the icon as seen.
            if (!prefs.isTemplateIconSeen()) {
                templateLottie.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Turns audioModel into the active sound. When the given path names no file, it is resolved
     * through AppUtils.getPathFromUri. A resolved path with no file stops here, and an empty
     * result leaves audioUri unchanged. An empty title also stops before the label and player are
     * set, though audioUri may already hold the new uri. Otherwise the label shows the title, the
     * old player is stopped and a new one prepared, which may shorten maxDuration.
     */
    private void applySelectedSound() {
        try {
            if (audioModel == null) {
                return;
            }
            if (!TextUtils.isEmpty(audioModel.getStringAudioId())) {
                audioId = audioModel.getStringAudioId();
                if (TextUtils.isEmpty(audioType)) {
                    // A picked id with no type yet is tagged systemAudio; a type already given by
                    // the launching intent is kept.
                    audioType = "systemAudio";
                }
            }
            Uri uri = Uri.parse(audioModel.getAudioPath());
            if (uri == null) {
                return;
            }
            try {
                if (!new File(uri.getPath()).exists()) {
                    String path = AppUtils.getPathFromUri(this, uri);
                    if (!TextUtils.isEmpty(path)) {
                        if (!new File(path).exists()) {
                            return;
                        }
                        uri = Uri.parse(path);
                        audioUri = uri;
                    }
                } else {
                    audioUri = uri;
                }
            } catch (Exception e) {
                Logger.warn(TAG, "Sound Selection problem" + e);
                return;
            }
            if (TextUtils.isEmpty(audioTitle = audioModel.getAudioTitle())) {
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }
        try {
            if (soundNameText != null) {
                Spannable soundName = AppUtils.getSoundNameSpannable(audioTitle, this);
                soundNameText.setText(soundName);
            }
            stopSound();
            prepareMediaPlayer(audioUri);
        } catch (Exception ignored) {}
    }

    void setProgressLayoutVisibility(int visibility) {
        try {
            if (progressLayout != null) {
                progressLayout.setVisibility(visibility);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Highlights exactly one of the five speed options and stores the factor in playbackSpeed. The
     * progress tick uses it to scale recorded time, and toggleRecording saves it on each clip. Any
     * other string leaves both unchanged.
     */
    private void setSpeed(String speed) {
        try {
            switch (speed) {
                case ".2":
                    speed02Text.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                    speed05Text.setBackgroundResource(R.color.transparent);
                    speed1xText.setBackgroundResource(R.color.transparent);
                    speed2xText.setBackgroundResource(R.color.transparent);
                    speed3xText.setBackgroundResource(R.color.transparent);
                    playbackSpeed = 0.2F;
                    break;
                case ".5":
                    speed02Text.setBackgroundResource(R.color.transparent);
                    speed05Text.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                    speed1xText.setBackgroundResource(R.color.transparent);
                    speed2xText.setBackgroundResource(R.color.transparent);
                    speed3xText.setBackgroundResource(R.color.transparent);
                    playbackSpeed = 0.5F;
                    break;
                case "1":
                    speed02Text.setBackgroundResource(R.color.transparent);
                    speed1xText.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                    speed05Text.setBackgroundResource(R.color.transparent);
                    speed2xText.setBackgroundResource(R.color.transparent);
                    speed3xText.setBackgroundResource(R.color.transparent);
                    playbackSpeed = 1.0F;
                    break;
                case "2":
                    speed02Text.setBackgroundResource(R.color.transparent);
                    speed2xText.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                    speed05Text.setBackgroundResource(R.color.transparent);
                    speed1xText.setBackgroundResource(R.color.transparent);
                    speed3xText.setBackgroundResource(R.color.transparent);
                    playbackSpeed = 2.0F;
                    break;
                case "3":
                    speed02Text.setBackgroundResource(R.color.transparent);
                    speed3xText.setBackground(getResources().getDrawable(R.drawable.camera_container_text_bg));
                    speed05Text.setBackgroundResource(R.color.transparent);
                    speed1xText.setBackgroundResource(R.color.transparent);
                    speed2xText.setBackgroundResource(R.color.transparent);
                    playbackSpeed = 3.0F;
                    break;
                default:
                    break;
            }
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows or hides one control row and colours its icon and label: accent when opening,
     * off-white when closing. Opening any row hides the filter seek bar. It sets the speed label
     * to speed_on only when the speed row is the one opened, and back to speed otherwise.
     * updateSpeedVisibility reads that label.
     */
    private void updateControlVisibility(LinearLayout layout, int visibility, ImageView icon, int labelId) {
        try {
            layout.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                icon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                ((TextView) findViewById(labelId)).setTextColor(getResources().getColor(R.color.colorAccent));
                filterSeekBarLayout.setVisibility(View.GONE);
                if (layout == speedControlLayout) {
                    ((TextView) findViewById(R.id.tv_speed)).setText(R.string.speed_on);
                } else {
                    ((TextView) findViewById(R.id.tv_speed)).setText(R.string.speed);
                }
            } else if (layout == speedControlLayout && playbackSpeed != 1.0F && speedControlLayout.getVisibility() == View.VISIBLE) {
                icon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                ((TextView) findViewById(R.id.tv_speed)).setText(R.string.speed_on);
                ((TextView) findViewById(labelId)).setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                icon.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
                ((TextView) findViewById(labelId)).setTextColor(getResources().getColor(R.color.white_off));
            }
        } catch (Resources.NotFoundException e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * The speed row's visibility is derived from the label text, not stored. The row shows only
     * when not recording and the label differs from the plain speed string, that is, after the
     * speed row was opened and not closed.
     */
    private void updateSpeedVisibility() {
        try {
            String speedLabel = ((TextView) findViewById(R.id.tv_speed)).getText().toString();
            if (!recording && !speedLabel.equalsIgnoreCase(getString(R.string.speed))) {
                speedControlLayout.setVisibility(View.VISIBLE);
            } else {
                speedControlLayout.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view the other methods use, so it must run before setupListeners. It ends by
     * applying the idle layout and the 1x speed highlight. The collection_from_camera extra then
     * hides the template and gallery entries.
     */
    private void initViews() {
        try {
            infoBottomImage = findViewById(R.id.info_bottom);
            infoBottomLottie = findViewById(R.id.info_bottom_lottie);
            infoBottomLayout = findViewById(R.id.info_bottom_layout);
            cancelTopInfo = findViewById(R.id.cancel_top_info);
            infoContainer = findViewById(R.id.info_container);
            timeSelection = findViewById(R.id.timeSelection);
            doneButton = findViewById(R.id.doneBtn);
            progressLayout = findViewById(R.id.progressLayout);
            cameraRecordLayout = findViewById(R.id.camera_record_layout);
            filterLayout = findViewById(R.id.filter_layout);
            filterRecycler = findViewById(R.id.filter_recycler);
            filterSeekBarLayout = findViewById(R.id.filterSeekBarLayout);
            beautifySeekBarLayout = findViewById(R.id.beautifySeekBarLayout);
            filterSeekBar = findViewById(R.id.filterSeekBar);
            beautifySeekBar = findViewById(R.id.beautifySeekBar);
            bottomSheetView = findViewById(R.id.bottomSheet);
            bottomSheetBeautify = findViewById(R.id.bottomSheetBeautify);
            speedControlLayout = findViewById(R.id.speed_control_layout);
            speed05Text = findViewById(R.id.tv_p_5_x);
            speed02Text = findViewById(R.id.tv_p_2_x);
            speed1xText = findViewById(R.id.tv_1_x);
            speed2xText = findViewById(R.id.tv_2_x);
            speed3xText = findViewById(R.id.tv_3_x);
            recordAnimation = findViewById(R.id.record_animation);
            counterText = findViewById(R.id.tv_counter);
            recordButton = findViewById(R.id.iv_record);
            recordTwoImage = findViewById(R.id.iv_record_two);
            second15Text = findViewById(R.id.second_15);
            second30Text = findViewById(R.id.second_30);
            second45Text = findViewById(R.id.second_45);
            second60Text = findViewById(R.id.second_60);
            segmentedProgress = findViewById(R.id.video_progress);
            leftContainer = findViewById(R.id.leftContainer);
            readyToGoImage = findViewById(R.id.iv_ready_to_got);
            galleryLayout = findViewById(R.id.select_from_gallery_layout);
            galleryPlusImage = findViewById(R.id.galley_image_plus);
            singleVideoLayout = findViewById(R.id.singleVideo);
            collectionLayout = findViewById(R.id.collection);
            selectOptionsLayout = findViewById(R.id.llSelectOptions);
            addSoundButton = findViewById(R.id.btn_add_sound);
            deletePartsLayout = findViewById(R.id.ll_delete_parts);
            templateLayout = findViewById(R.id.ll_template);
            templateLottie = findViewById(R.id.image_template_lottie);
            soundNameText = findViewById(R.id.tv_sound_name);
            soundNameText.setSelected(true);
            cameraFlipLayout = findViewById(R.id.camera_flip);
            cameraSpeedLayout = findViewById(R.id.camera_speed);
            cameraFlashLayout = findViewById(R.id.camera_flash);
            cameraTimerLayout = findViewById(R.id.camera_timer);
            cameraBrightnessLayout = findViewById(R.id.camera_brightness);
            closeCameraLayout = findViewById(R.id.close_camera);
            flipIcon = findViewById(R.id.iv_flip);
            speedIcon = findViewById(R.id.iv_speed);
            flashIcon = findViewById(R.id.iv_flash);
            timerIcon = findViewById(R.id.iv_timer);
            beautifyIcon = findViewById(R.id.iv_beautification);
            filterIcon = findViewById(R.id.iv_filter);
            filterLabel = findViewById(R.id.tv_filter);
            timer3Image = findViewById(R.id.timer_3);
            timer5Image = findViewById(R.id.timer_5);
            timer7Image = findViewById(R.id.timer_7);
            timer10Image = findViewById(R.id.timer_10);
            timerControlLayout = findViewById(R.id.timer_control_layout);
            promptText = findViewById(R.id.show_text_prompt);
            templatePromptLottie = findViewById(R.id.image_template_lottie_enable);
            promptFrame = findViewById(R.id.show_promt_frame);
            updateControls(true);
            setSpeed("1");
            if (getIntent().hasExtra("collection_from_camera")) {
                setTemplateVisibility(View.GONE);
                galleryLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs a network connection; otherwise only a toast shows. The bottom hint animation is
     * hidden here only if the guideline is already marked seen, which the info_bottom_layout click
     * sets before calling this.
     */
    private void openGuidelineVideo() {
        if (AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, CreatorGuideLineVideoActivity.class));
            if (prefs.isGuidelineVideoSeen() && infoBottomLottie.getVisibility() == View.VISIBLE) {
                infoBottomLottie.setVisibility(View.INVISIBLE);
            }
        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
        }
    }

    /**
     * The bar's maximum is maxDuration, so segment positions use the same milliseconds as
     * recordedDuration. It is set up again for the first clip and by refreshProgress when the
     * limit changes.
     */
    private void setupProgressBar() {
        try {
            segmentedProgress.setMax((int) maxDuration);
            segmentedProgress.setDividerColor(Color.WHITE);
            segmentedProgress.setDividerEnabled(true);
            segmentedProgress.setDividerWidth(4.0F);
            segmentedProgress.setShader(new int[]{Color.RED, Color.RED, Color.RED});
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Logs the session, then hands videoPath to the next screen. From the clips it derives three
     * values. brightnessChanged is set if any clip used a key 0 item other than B0. filterCodes
     * lists each non-F0 code with a trailing comma, for example "F3,F5," for two filtered clips.
     * speedValue is the last non-zero clip speed the iteration reaches. Analytics failures are
     * logged and never block navigation.
     */
    private void openPreview(String videoPath, boolean fromCamera, boolean afterSoundMerge) {
        try {
            Iterator<VideoRecordingModel> iterator = recordedClips.values().iterator();
            String speedValue = "";
            String filterCodes = "";
            while (iterator.hasNext()) {
                VideoRecordingModel clip = iterator.next();
                if (clip != null && !TextUtils.isEmpty(clip.getBrightness().getCode())) {
                    if (!clip.getBrightness().getCode().equalsIgnoreCase("B0")) {
                        brightnessChanged = true;
                    }
                    if (!clip.getFilter().getCode().equalsIgnoreCase("F0")) {
                        filterChanged = true;
                        filterCodes = filterCodes.concat(clip.getFilter().getCode() + ",");
                    }
                    try {
                        if (clip.getSpeed() != 0.0F) {
                            speedValue = String.valueOf(clip.getSpeed());
                        }
                    } catch (Exception ignored) {}
                }
            }
            VideoPropertiesModel properties = AppUtils.getVideoProperties(this, videoPath);
            String title;
            if (audioModel != null) {
                title = audioModel.getAudioTitle();
            } else {
                title = "";
            }
            AppUtils.logEvent(this, "Interaction", "", "", "", "SCR_Camera", "next_click", "", "", "", title,
                    properties.getVideoBits() + "",
                    "" + properties.getVideoWidth() + "x" + properties.getVideoHeight() + "|"
                            + properties.getVideoDuration() + "|" + (cameraActive ? "Yes" : "No") + "|"
                            + (brightnessChanged ? "Yes" : "No") + "|" + filterCodes + "|"
                            + (!countdownStarted ? "No" : "Yes") + "|" + recordedClips.size() + "|"
                            + maxDuration / 1000L + " sec", "", "", "", String.valueOf(131));
            try {
                CameraAnalytics.speedSelection(this, prefs.getUserId(), speedValue, "BaseCameraActivity");
                CameraAnalytics.filterSelection(this, prefs.getUserId(), filterCodes, "BaseCameraActivity");
            } catch (Exception ignored) {}
        } catch (Exception e) {
            Logger.warn(TAG, "event error " + e);
        }
        // Carousel mode with no selected files yet, outside an existing-collection add, asks
        // whether to post a single video or a collection instead of navigating, and passes the
        // dialog outputPath.
        if (!isAddingToExistingCollection() && fromCarousel && (!getIntent().hasExtra("selected_files")
                || getIntent().getParcelableArrayListExtra("selected_files").isEmpty())) {
            showPostTypeDialog(outputPath);
        } else {
            // Everything else goes to the collection preview in carousel mode or the single
            // preview otherwise, with request code 7. videoSource is Camera when afterSoundMerge
            // is set and Gallery otherwise, so trimmed gallery videos, which pass false, are
            // labelled Gallery.
            Intent intent = new Intent(this, fromCarousel ? CollectionPreviewActivity.class : PreviewActivity.class);
            intent.putExtra(Constants.EXTRA_VIDEO_PATH, videoPath);
            intent.putExtra("from_camera", fromCamera);
            intent.putExtra("come_after_sound_merge", afterSoundMerge);
            intent.putExtra("pick_sound_title", TextUtils.isEmpty(audioTitle) ? "" : audioTitle);
            intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
            intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
            intent.putExtra("videoSource", afterSoundMerge ? "Camera" : "Gallery");
            intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
            if (getIntent().hasExtra("collection_post_type")) {
                intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
            }
            if (getIntent().hasExtra("collection_post_collection_id")) {
                intent.putExtra("collection_post_collection_id",
                        getIntent().getStringExtra("collection_post_collection_id"));
            }
            intent.putExtra("pick_sound_uri", audioUri != null && !TextUtils.isEmpty(audioUri.getPath()) ? audioUri.getPath() : "");
            // In carousel mode the file at outputPath is appended to the files already selected,
            // and startOver wipes the recording session before the preview opens.
            if (fromCarousel) {
                intent.putExtra("from_carousal", true);
                intent.putExtra("collection_post_source_activity", "CollectionPostCarousalActivity");
                File file = new File(outputPath);
                ArrayList selectedFiles = new ArrayList<>();
                if (getIntent().hasExtra("selected_files")
                        && getIntent().getParcelableArrayListExtra("selected_files") != null) {
                    selectedFiles.addAll(getIntent().getParcelableArrayListExtra("selected_files"));
                }
                selectedFiles.add(AppUtils.createVideoItem(this, FileUriProvider.getUri(this, file), audioTitle));
                intent.putParcelableArrayListExtra("selected_files", selectedFiles);
                startOver();
            }
            if (getIntent().hasExtra("collection_post_collection_name")) {
                intent.putExtra("collection_post_collection_name",
                        getIntent().getStringExtra("collection_post_collection_name"));
            }
            if (getIntent().hasExtra("collection_post_collection_privacy")) {
                intent.putExtra("collection_post_collection_privacy",
                        getIntent().getIntExtra("collection_post_collection_privacy", 1));
            }
            if (getIntent().hasExtra("collection_is_Update")) {
                intent.putExtra("collection_is_Update", getIntent().getBooleanExtra("collection_is_Update", false));
            }
            startActivityForResult(intent, 7);
            // After launching, the controls reset and the camera restarts on resume only for
            // camera-made videos. previewReady false lets proceedWithOutput reuse outputPath if
            // the user comes back and taps ready again without changes.
            resetControls();
            startCameraOnResume = afterSoundMerge;
            previewReady = false;
        }
        // Runs on every path, including the post type dialog and after an analytics failure.
        setProgressLayoutVisibility(View.GONE);
    }

    private void toggleRecording() {
        try {
            // Starting a clip clears the timer choice, sets up the progress bar before the first
            // clip, adds a numbered chunk entry through createChunkPath, starts the recorder into
            // that file on the UI thread, starts the 150 ms tick and resumes the sound. Stopping
            // pauses the sound, stops the recorder and the tick, and marks a divider on the
            // progress bar.
            setInfoVisibility(View.GONE);
            updateDurationColors();
            if (!recording) {
                timerSecondsSelected = 0;
                updateTimerHighlight(0);
                if (recordedClips != null && recordedClips.size() == 0) {
                    setupProgressBar();
                }
                previewReady = true;
                startRecordAnimation();
                createChunkPath();
                // createChunkPath added the new entry at key size - 1, so this reads back the path
                // it just created.
                lastChunkPath = recordedClips.get(recordedClips.size() - 1).getVideoPath();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recorder.start(lastChunkPath);
                    }
                });
                recording = true;
                updateControls(false);
                startProgressUpdates();
                if (audioUri != null) {
                    try {
                        resumeSound();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The warning only informs; the clip is still kept. It uses
                // Constants.MIN_DURATION, shown in seconds by dividing by 1000.
                if (recordedDuration < Constants.MIN_DURATION) {
                    AppUtils.showToast(this,
                            getString(R.string._5_second_warning) + " " + Constants.MIN_DURATION / 1000L + " "
                                    + getString(R.string._5_second_warning_sec));
                }
                try {
                    pauseSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideRecordAnimation();
                if (recorder != null) {
                    recorder.stop();
                }
                recording = false;
                updateControls(true);
                stopProgressUpdates();
                segmentedProgress.addDivider();
                // Settles the clip just stopped. The first clip takes all of recordedDuration; a
                // later clip takes recordedDuration minus the earlier clips' times. Earlier clips
                // of 4,500 and 3,000 ms with 12,000 ms recorded leave 4,500 ms. Each clip also
                // stores the speed and the key 0 and key 1 effects in force when it stopped. The
                // speed re-encode and the analytics in openPreview read these values.
                if (recordedClips != null && recordedClips.size() > 0) {
                    String message;
                    if (recordedClips.size() == 1) {
                        VideoRecordingModel clip = recordedClips.get(0);
                        if (clip != null) {
                            clip.setVideoTime(recordedDuration);
                            clip.setSpeed(playbackSpeed);
                            clip.setBrightness(selectedEffects.get(0));
                            clip.setFilter(selectedEffects.get(1));
                        }
                        recordedClips.put(0, clip);
                        message = "Chunk time insert at 0: " + clip.getVideoTime();
                    } else {
                        VideoRecordingModel clip = recordedClips.get(recordedClips.size() - 1);
                        long previousTime = 0L;
                        for (int i = 0; i < recordedClips.size() - 1; i++) {
                            if (recordedClips.get(i) != null) {
                                previousTime += recordedClips.get(i).getVideoTime();
                            }
                        }
                        long chunkTime = recordedDuration - previousTime;
                        if (clip == null) {
                            return;
                        }
                        clip.setVideoTime(chunkTime);
                        clip.setSpeed(playbackSpeed);
                        clip.setBrightness(selectedEffects.get(0));
                        clip.setFilter(selectedEffects.get(1));
                        recordedClips.put(recordedClips.size() - 1, clip);
                        message = "Chunk time insert at " + (recordedClips.size() - 1) + ": " + chunkTime;
                    }
                    Logger.debug(TAG, message);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "Base Camera " + e);
        }
    }

    /**
     * Compares the manufacturer name, ignoring case, against three brands that get the longer
     * 1,000 ms wait in readyToGoAction; a null manufacturer or an exception counts as
     * unrestricted.
     */
    private boolean isRestrictedDevice() {
        try {
            String manufacturer = AppUtils.getDeviceManufacturer();
            if (manufacturer == null) {
                return false;
            }
            return manufacturer.equalsIgnoreCase("Xiaomi") || manufacturer.equalsIgnoreCase("Vivo") || manufacturer.equalsIgnoreCase("Gionee");
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * Saves the position first so playAudioAt can resume there, then stops, resets, releases and
     * nulls the player. Nothing happens when no sound is set, which is why it must run before
     * clearSound clears audioUri.
     */
    private void stopSound() {
        if (mediaPlayer != null && audioUri != null) {
            try {
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * True only when the collection_post_type extra equals AddNewPostInExistingCollection exactly;
     * a missing extra gives false.
     */
    private boolean isAddingToExistingCollection() {
        return getIntent().hasExtra("collection_post_type")
                && getIntent().getStringExtra("collection_post_type").equals("AddNewPostInExistingCollection");
    }

    /**
     * All four timer icons go off-white, then only the matching one turns accent. 0 or any other
     * value leaves all four off, which is how a cleared timer is shown.
     */
    private void updateTimerHighlight(int seconds) {
        timer3Image.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
        timer5Image.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
        timer7Image.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
        timer10Image.setColorFilter(ContextCompat.getColor(this, R.color.white_off), PorterDuff.Mode.SRC_IN);
        ImageView selected;
        if (seconds == 3) {
            selected = timer3Image;
        } else if (seconds == 5) {
            selected = timer5Image;
        } else if (seconds == 7) {
            selected = timer7Image;
        } else if (seconds == 10) {
            selected = timer10Image;
        } else {
            return;
        }
        selected.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    private boolean isFromPostVideo() {
        // True only when collection_post_source_activity equals PostVideoActivity; a missing extra
        // gives false.
        return getIntent().hasExtra("collection_post_source_activity")
                && getIntent().getStringExtra("collection_post_source_activity").equals("PostVideoActivity");
    }

    /**
     * Redraws the bar after setMaxDuration changes its scale. The first loop subtracts each clip
     * and removes its segment until recordedDuration reaches 0. setupProgressBar then resets the
     * maximum, and the second loop adds the clips back with a divider after each. For clips of
     * 4,000 and 6,000 ms the total goes 10,000, 6,000, 0, then 4,000 and 10,000, ending where it
     * began.
     */
    private void refreshProgress() {
        if (recordedClips != null && recordedClips.size() > 0) {
            for (int i = 0; i < recordedClips.size(); i++) {
                recordedDuration -= recordedClips.get(i).getVideoTime();
                segmentedProgress.removeSegment(recordedDuration);
            }
            setupProgressBar();
            for (int i = 0; i < recordedClips.size(); i++) {
                recordedDuration += recordedClips.get(i).getVideoTime();
                segmentedProgress.setProgress(recordedDuration);
                segmentedProgress.addDivider();
            }
        }
    }

    /**
     * Colours the four length choices. A limit the recorded time has already passed turns gray,
     * the current maxDuration turns accent, and the rest stay white. With recorded time between
     * DURATION_15 and DURATION_30 and maxDuration at DURATION_45, 15 is gray, 45 is accent, and 30
     * and 60 are white.
     */
    private void updateDurationColors() {
        try {
            if (recordedDuration > Constants.DURATION_15) {
                second15Text.setTextColor(ContextCompat.getColor(this, R.color.gray));
            } else if (maxDuration == Constants.DURATION_15) {
                second15Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                second15Text.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
            if (recordedDuration > Constants.DURATION_30) {
                second30Text.setTextColor(ContextCompat.getColor(this, R.color.gray));
            } else if (maxDuration == Constants.DURATION_30) {
                second30Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                second30Text.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
            if (recordedDuration > Constants.DURATION_45) {
                second45Text.setTextColor(ContextCompat.getColor(this, R.color.gray));
            } else if (maxDuration == Constants.DURATION_45) {
                second45Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                second45Text.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
            if (recordedDuration > Constants.DURATION_60) {
                second60Text.setTextColor(ContextCompat.getColor(this, R.color.gray));
            } else if (maxDuration == Constants.DURATION_60) {
                second60Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                second60Text.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Parses text as HTML and colours clickablePart accent through a span whose click does
     * nothing. The offsets come from indexOf on the raw text, so they match the parsed text only
     * when no markup comes before clickablePart. A part that is not found adds no span.
     */
    private SpannableStringBuilder accentClickableText(String text, String clickablePart) {
        Spanned spanned = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        try {
            if (text.contains(clickablePart)) {
                builder.setSpan(new StyledClickableSpan(false) {
                    @Override
                    public void onClick(View view) {}

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(getResources().getColor(R.color.colorAccent));
                    }
                }, text.indexOf(clickablePart), text.indexOf(clickablePart) + clickablePart.length(), 0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return builder;
    }

    private void mergeClips() {
        try {
            // Joins the speed-adjusted clips into the file from CardPathHelper.getOutputPath and
            // opens the preview when done. API 30 and newer use the Transcoder classes, older
            // versions the Legacy ones. Both branches build the same job, with output video at 30
            // frames per second.
            if (Build.VERSION.SDK_INT > 29) {
                audioStrategy = null;
                videoStrategy = null;
                transcodeTask = null;
                outputPath = CardPathHelper.getOutputPath(this);
                TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputPath));
                // channels(-1) keeps the input channel count. This branch resamples audio to
                // Constants.AUDIO_SAMPLE_RATE, while the older branch passes -1 to keep the input
                // rate. PassThroughResizer keeps the clips' frame size.
                audioStrategy = DefaultAudioStrategy.builder().channels(-1).sampleRate(Constants.AUDIO_SAMPLE_RATE).build();
                videoStrategy = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();
                if (audioUri == null) {
                    // Outside the carousel flow, with no picked sound, a single clip needs no
                    // merge: its speed file becomes outputPath and goes straight to preview. In
                    // the carousel flow it is written to its own output file, which startOver
                    // does not delete. With no clip at key 0, only the progress overlay is hidden.
                    if (!fromCarousel && (recordedClips == null || recordedClips.size() <= 1)) {
                        if (recordedClips != null && recordedClips.get(0) != null
                                && recordedClips.get(0).getVideoPathWithSpeed() != null) {
                            openPreview(outputPath = recordedClips.get(0).getVideoPathWithSpeed(), true, true);
                        }
                        setProgressLayoutVisibility(View.GONE);
                        return;
                    }
                    // Without a picked sound, each clip with a speed file is added with all of its
                    // tracks.
                    for (VideoRecordingModel clip : recordedClips.values()) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPathWithSpeed())) {
                            builder.addDataSource(this, Uri.parse(clip.getVideoPathWithSpeed()));
                        }
                    }
                } else {
                    // With a picked sound, the clips supply only their video tracks, and the whole
                    // sound file is added once as the audio track.
                    for (VideoRecordingModel clip : recordedClips.values()) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPathWithSpeed())) {
                            UriDataSource source = new UriDataSource(this, Uri.parse(clip.getVideoPathWithSpeed()));
                            builder.addDataSource(TrackType.VIDEO, source);
                        }
                    }
                    builder.addDataSource(TrackType.AUDIO, this, audioUri);
                }
                // The listener keeps the progress overlay up while encoding and hides it on
                // failure, with a toast, or on cancel. On completion it opens the preview from
                // outputPath only if the activity is still visible and the file exists.
                transcodeTask = builder.setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        try {
                            Logger.debug(TAG, "onTranscodeProgress: " + progress);
                            setProgressLayoutVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        try {
                            Logger.debug(TAG, "onTranscodeFailed: " + exception);
                            AppUtils.showToast(BaseCameraActivity.this, "Error in process Video!");
                            progressLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        Logger.debug(TAG, "onTranscodeCompleted: " + successCode);
                        try {
                            if (activityVisible) {
                                setProgressLayoutVisibility(View.GONE);
                                if (!TextUtils.isEmpty(outputPath) && new File(outputPath).exists()) {
                                    openPreview(outputPath, false, true);
                                }
                            }
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        try {
                            Logger.debug(TAG, "onTranscodeCanceled: ");
                            progressLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }
                }).setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                        // Records whether the video track has finished, then defers to the default
                        // validation.
                        transcodeDone = !videoStatus.isTranscoding();
                        return super.validate(videoStatus, audioStatus);
                    }
                }).setVideoTrackStrategy(videoStrategy).setAudioTrackStrategy(audioStrategy).transcode();
            } else {
                legacyAudioStrategy = null;
                legacyVideoStrategy = null;
                videoTranscodeTask = null;
                outputPath = CardPathHelper.getOutputPath(this);
                TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputPath));
                // Here both channel count and sample rate follow the input, and clips are added by
                // context and Uri rather than through a UriDataSource.
                legacyAudioStrategy = DefaultAudioStrategy.builder().channels(-1).sampleRate(-1).build();
                legacyVideoStrategy = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).frameRate(30).build();
                if (audioUri == null) {
                    // Same single-clip shortcut as the newer branch: outside the carousel flow,
                    // with no sound and at most one clip, the clip's speed file is previewed as is.
                    if (!fromCarousel && (recordedClips == null || recordedClips.size() <= 1)) {
                        if (recordedClips != null && recordedClips.get(0) != null
                                && recordedClips.get(0).getVideoPathWithSpeed() != null) {
                            outputPath = recordedClips.get(0).getVideoPathWithSpeed();
                            openPreview(recordedClips.get(0).getVideoPathWithSpeed(), true, true);
                        }
                        setProgressLayoutVisibility(View.GONE);
                        return;
                    }
                    for (VideoRecordingModel clip : recordedClips.values()) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPathWithSpeed())) {
                            builder.addDataSource(this, Uri.parse(clip.getVideoPathWithSpeed()));
                        }
                    }
                } else {
                    for (VideoRecordingModel clip : recordedClips.values()) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPathWithSpeed())) {
                            builder.addDataSource(TrackType.VIDEO, this, Uri.parse(clip.getVideoPathWithSpeed()));
                        }
                    }
                    builder.addDataSource(TrackType.AUDIO, this, audioUri);
                }
                videoTranscodeTask = builder.setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        try {
                            Logger.debug(TAG, "onTranscodeProgress: " + progress);
                            setProgressLayoutVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        try {
                            Logger.debug(TAG, "onTranscodeFailed: " + exception);
                            AppUtils.showToast(BaseCameraActivity.this, "Error in process Video!");
                            progressLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        Logger.debug(TAG, "onTranscodeCompleted: " + successCode);
                        try {
                            if (activityVisible) {
                                setProgressLayoutVisibility(View.GONE);
                                if (!TextUtils.isEmpty(outputPath) && new File(outputPath).exists()) {
                                    openPreview(outputPath, false, true);
                                }
                            }
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        try {
                            Logger.debug(TAG, "onTranscodeCanceled: ");
                            progressLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.warn(TAG, "" + e);
                        }
                    }
                }).setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                        transcodeDone = !videoStatus.isTranscoding();
                        return super.validate(videoStatus, audioStatus);
                    }
                }).setVideoTrackStrategy(legacyVideoStrategy).setAudioTrackStrategy(legacyAudioStrategy).transcode();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Re-encodes each recorded clip at its recording speed, one clip at a time,
     * and merges all clips once every clip has a speed-adjusted file.
     */
    private void switchCameraAfterSetup() {
        try {
            if (recordedClips != null && recordedClips.size() > 0) {
                // Each pass finds the first clip that has a raw file but no speed file, handles
                // only that one, and then calls this method again. A pass that meets no such clip
                // reaches the last index and merges; a null clip at the last index also triggers
                // the merge.
                for (int i = 0; i < recordedClips.size(); i++) {
                    VideoRecordingModel clip = recordedClips.get(i);
                    if (clip != null && !TextUtils.isEmpty(clip.getVideoPath())
                            && TextUtils.isEmpty(clip.getVideoPathWithSpeed())) {
                        String speedPath = createSpeedChunkPath(i);
                        // A clip recorded at a speed other than 1 is re-encoded at that speed into
                        // <index>_speed_.mp4, video only, since RemoveTrackStrategy drops its
                        // audio track. cameraActive is set for the next_click event.
                        if (clip.getSpeed() != 1.0F) {
                            speedTranscodeTask = null;
                            legacyAudioStrategy = null;
                            legacyVideoStrategy = null;
                            legacyAudioStrategy = new RemoveTrackStrategy();
                            legacyVideoStrategy = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer()).build();
                            cameraActive = true;
                            TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(speedPath));
                            builder.addDataSource(TrackType.VIDEO, this, Uri.parse(clip.getVideoPath()));
                            final int clipIndex = i;
                            speedTranscodeTask = builder.setListener(new TranscoderListener() {
                                @Override
                                public void onTranscodeProgress(double progress) {
                                    Logger.warn(TAG, "onTranscodeProgress with speed " + clipIndex);
                                    Logger.warn(TAG, "onTranscodeProgress " + progress * 100.0);
                                }

                                @Override
                                public void onTranscodeFailed(Throwable exception) {
                                    // A failure or cancel hides the overlay and ends the chain, so
                                    // no merge follows.
                                    Logger.warn(TAG, "onTranscodeFailed with speed " + clipIndex);
                                    setProgressLayoutVisibility(View.GONE);
                                }

                                @Override
                                public void onTranscodeCompleted(int successCode) {
                                    // Only while visible does the clip record its speed file and
                                    // the next pass get posted 100 ms later; the finished future
                                    // is cancelled first.
                                    if (activityVisible) {
                                        Logger.warn(TAG, "onTranscodeCompleted with speed " + clipIndex);
                                        clip.setVideoPathWithSpeed(speedPath);
                                        recordedClips.put(clipIndex, clip);
                                        try {
                                            speedTranscodeTask.cancel(true);
                                        } catch (Exception e) {
                                            Logger.warn(TAG, "Data Sink Release Error" + e);
                                        }
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                switchCameraAfterSetup();
                                            }
                                        }, 100L);
                                    }
                                }

                                @Override
                                public void onTranscodeCanceled() {
                                    Logger.warn(TAG, "onTranscodeCanceled with speed " + clipIndex);
                                    setProgressLayoutVisibility(View.GONE);
                                }
                            }).setValidator(new DefaultValidator() {
                                @Override
                                public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                                    transcodeDone = !videoStatus.isTranscoding();
                                    return super.validate(videoStatus, audioStatus);
                                }
                            }).setVideoTrackStrategy(legacyVideoStrategy).setAudioTrackStrategy(legacyAudioStrategy).setSpeed(clip.getSpeed()).transcode();
                            return;
                        }
                        try {
                            // A 1x clip needs no re-encode: its raw file stands in as the speed
                            // file, and the next pass runs at once.
                            clip.setVideoPathWithSpeed(clip.getVideoPath());
                            recordedClips.put(i, clip);
                            switchCameraAfterSetup();
                            return;
                        } catch (Exception e) {
                            Logger.warn(TAG, "exception" + e);
                        }
                    } else if (i == recordedClips.size() - 1) {
                        mergeClips();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Uses request code 7, as the gallery does. The template animation stops showing once the icon
     * has been opened, as recorded in prefs. The analytics event is logged only if launching
     * succeeded, since a failure returns early.
     */
    private void openTemplates() {
        try {
            Intent intent = new Intent(this, TemplateLandingActivity.class);
            if (audioModel != null) {
                intent.putExtra("audio_model", audioModel);
            }
            startActivityForResult(intent, 7);
            TemplateEventLogger.trackTemplateIconClick(this, "BaseCameraActivity", prefs.getUserId());
            if (!prefs.isTemplateIconSeen()) {
                prefs.setTemplateIconSeen(true);
                templateLottie.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
            return;
        }
        try {
            Logger.debug(TAG, "Camera on Template open");
            AppUtils.logEvent(this, "Interaction", "", "", "", "SCR_Camera", "", "", "", "", "", "", "", "template_icon_click", "",
                    "", String.valueOf(131));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * With request code 5, a RESULT_OK leads onActivityResult to preview the trimmed file as a
     * gallery video, and a cancel restarts the camera on resume. The output path comes from
     * CardPathHelper.getTrimDestPath, and an empty videoPath opens nothing.
     */
    private void openTrimmer(String videoPath) {
        try {
            Logger.warn(TAG, "loadVideo: " + (videoPath == null));
            if (!TextUtils.isEmpty(videoPath)) {
                Intent intent = new Intent(this, VideoTrimmerActivity.class);
                intent.putExtra(Constants.EXTRA_VIDEO_PATH, videoPath);
                intent.putExtra(Constants.EXTRA_OUTPUT_PATH, CardPathHelper.getTrimDestPath(this));
                intent.putExtra("screen", "Gallery");
                startActivityForResult(intent, 5);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void showPostTypeDialog(String videoPath) {
        // Single video clears carousel mode and the post type, then previews videoPath as a camera
        // video. Add to collection wraps videoPath as the first selected file in this activity's
        // own intent, wipes the session with startOver, and stays on the camera in collection mode
        // with templates hidden. Dismissing does nothing.
        DialogUtils.showPostTypeDialog(this, new PostTypeCallback() {
            @Override
            public void onSingleVideo() {
                fromCarousel = false;
                getIntent().removeExtra("collection_post_type");
                openPreview(videoPath, true, true);
            }

            @Override
            public void onAddToCollection() {
                File file = new File(videoPath);
                ArrayList selectedFiles = new ArrayList<>();
                selectedFiles.add(AppUtils.createVideoItem(BaseCameraActivity.this, FileUriProvider.getUri(BaseCameraActivity.this, file),
                        audioModel != null ? audioModel.getAudioTitle() : null));
                getIntent().putParcelableArrayListExtra("selected_files", selectedFiles);
                startOver();
                setTemplateVisibility(View.GONE);
            }

            @Override
            public void onDismiss() {}
        });
    }

    /**
     * Removes pending ticks and drops the handler but keeps progressRunnable; a tick already
     * running sees the null handler and does not reschedule. startProgressUpdates then makes a new
     * handler and reuses the same runnable.
     */
    public void stopProgressUpdates() {
        try {
            if (progressHandler != null && progressRunnable != null) {
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler = null;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Makes item the key 0 effect, and for any code other than B0 applyCurrentFilters renders the
     * whole B1, B2, B3 chain. The beautify seek bar shows only for codes with an applier and
     * starts at the item's saved progress. transformFilter is the same field selectFilter sets, so
     * the last selection decides what either seek bar drives.
     */
    @Override
    public void onEffectSelected(FilterItem item, int position) {
        try {
            EffectApplier applier = transformFilter = getEffectApplier(item.getCode());
            beautifySeekBarLayout.setVisibility(applier != null ? View.VISIBLE : View.GONE);
            beautifyParam = item.getFilter();
            ((TextView) findViewById(R.id.effects_name)).setText(item.getName());
            selectedEffects.put(0, item);
            if (beautifySeekBar != null) {
                beautifySeekBar.setProgress((int) item.getProgress());
            }
            applyCurrentFilters();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    /**
     * Returns the callback that turns 0..100 seek progress into one filter parameter, or null for
     * other codes such as F0 and B0; a null code also gives null. Most callbacks cast the filter
     * to the type their code expects. A filter of another type throws ClassCastException in apply,
     * which onProgressChanged catches. Progress is saved through getEffectValue; F12 at progress
     * 50 sets 2000 + 6000 * 0.5 = 5000.
     */
    public EffectApplier getEffectApplier(String code) {
        try {
            switch (code) {
                case "F3":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((HueFilter) filter).setHue(getEffectValue(code, progress, 0.0F, 360.0F));
                        }
                    };
                case "F4":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((MonochromeFilter) filter).setIntensity(getEffectValue(code, progress, 0.0F, 1.0F));
                        }
                    };
                // Pixel size is truncated to int: progress 50 gives 1 + 49 * 0.5 = 25.5, which is
                // set as 25.
                case "F9":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((PixelFilter) filter).setPixelSize((int) getEffectValue(code, progress, 1.0F, 50.0F));
                        }
                    };
                case "F10":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((SaturationFilter) filter).setSaturation(getEffectValue(code, progress, 0.0F, 2.0F));
                        }
                    };
                // Exposure is centred: progress 50 gives 0, 0 gives -1.2 and 100 gives 1.2.
                case "F6":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((ExposureFilter) filter).setExposure(getEffectValue(code, progress, -1.2F, 1.2F));
                        }
                    };
                case "F5":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((VignetteFilter) filter).setIntensity(getEffectValue(code, progress, 0.0F, 1.0F));
                        }
                    };
                case "F12":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((WhiteBalanceFilter) filter).setTemperature(getEffectValue(code, progress, 2000.0F, 8000.0F));
                        }
                    };
                case "S1":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            // S1, S4, S5 and B1 check the filter's type and ignore a mismatch
                            // instead of throwing.
                            if (filter instanceof BrightnessFilter) {
                                ((BrightnessFilter) filter).setBrightness(getEffectValue(code, progress, -1.0F, 1.0F));
                            }
                        }
                    };
                case "S2":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((VibranceFilter) filter).setVibrance(getEffectValue(code, progress, 0.0F, 2.0F));
                        }
                    };
                case "S3":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            // Shadows and highlights get the same value, but only the shadows call
                            // goes through getEffectValue, so that is the one saved on the item.
                            ShadowHighlightFilter shadowHighlight = (ShadowHighlightFilter) filter;
                            shadowHighlight.setShadows(getEffectValue(code, progress, 0.0F, 1.0F));
                            shadowHighlight.setHighlights(interpolateEffectValue(progress, 0.0F, 1.0F));
                        }
                    };
                // S4 uses 4000..8000 where F12 uses 2000..8000, so the same progress gives
                // different temperatures: 50 gives 6000 here and 5000 there.
                case "S4":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            if (filter instanceof WhiteBalanceFilter) {
                                ((WhiteBalanceFilter) filter).setTemperature(getEffectValue(code, progress, 4000.0F, 8000.0F));
                            }
                        }
                    };
                case "S5":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            if (filter instanceof SharpnessFilter) {
                                ((SharpnessFilter) filter).setSharpness(getEffectValue(code, progress, 0.0F, 10.0F));
                            }
                        }
                    };
                case "B1":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            if (filter instanceof BrightnessFilter) {
                                ((BrightnessFilter) filter).setBrightness(getEffectValue(code, progress, -1.0F, 1.0F));
                            }
                        }
                    };
                case "B2":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((VibranceFilter) filter).setVibrance(getEffectValue(code, progress, 0.0F, 2.0F));
                        }
                    };
                case "B3":
                    return new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ShadowHighlightFilter shadowHighlight = (ShadowHighlightFilter) filter;
                            shadowHighlight.setShadows(getEffectValue(code, progress, 0.0F, 1.0F));
                            shadowHighlight.setHighlights(interpolateEffectValue(progress, 0.0F, 1.0F));
                        }
                    };
                default:
                    return null;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
            return null;
        }
    }

    /**
     * Registers the next clip before recording. The file is named after the current clip count, so
     * with two clips the third goes to <external files dir>/2.mp4 and is stored at key 2, keeping
     * keys contiguous. A leftover file at that path is deleted first. Without an external files
     * dir the result is empty and nothing is added.
     */
    public String createChunkPath() {
        String path = "";
        try {
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath();
                if (recordedClips != null) {
                    VideoRecordingModel clip = new VideoRecordingModel();
                    String fileName = File.separator + recordedClips.size() + ".mp4";
                    path = path + fileName;
                    clip.setVideoPath(path);
                    recordedClips.put(recordedClips.size(), clip);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
        return path;
    }

    /**
     * Builds <external files dir>/<index>_speed_.mp4 for the re-encoded copy of clip index and
     * deletes any file already there. If recordedClips is null, the bare directory path is
     * returned.
     */
    public String createSpeedChunkPath(int index) {
        String path = "";
        try {
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String absolutePath = externalFilesDir.getAbsolutePath();
                if (recordedClips != null) {
                    VideoRecordingModel clip = new VideoRecordingModel();
                    String fileName = File.separator + index + "_speed_.mp4";
                    String speedPath = absolutePath + fileName;
                    clip.setVideoPathWithSpeed(speedPath);
                    File file = new File(speedPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    path = speedPath;
                } else {
                    path = absolutePath;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return path;
    }

    /**
     * Schedules the recording clock: the first tick runs at once, then one runs every 150 ms. Each
     * tick shows the ready button once recordedDuration reaches minDuration. While under
     * maxDuration it reschedules and adds the step. At or past maxDuration it calls
     * readyToGoAction instead, which stops recording and builds the output.
     */
    public void startProgressUpdates() {
        try {
            if (progressHandler == null) {
                progressHandler = new Handler();
            }
            if (progressRunnable == null) {
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (recordedDuration >= minDuration) {
                            if (readyToGoImage != null) {
                                readyToGoImage.setVisibility(View.VISIBLE);
                            }
                        } else if (readyToGoImage != null) {
                            readyToGoImage.setVisibility(View.GONE);
                        }
                        if (recordedDuration < maxDuration) {
                            if (progressHandler != null) {
                                progressHandler.postDelayed(this, 150L);
                            }
                            // recorded time advanced per 150 ms tick, scaled by the recording speed
                            long step;
                            // For 1, 2, 3, 0.2, 0.5 and 0.6 the step is 150 divided by the speed,
                            // so ten seconds of real recording adds about 20,000 ms at 0.5x and
                            // about 5,000 ms at 2x. A speed not listed here still reschedules,
                            // because the post above already ran, but adds nothing.
                            if (playbackSpeed == 1.0F) {
                                step = 150L;
                            } else if (playbackSpeed == 2.0F) {
                                step = 75L;
                            } else if (playbackSpeed == 3.0F) {
                                step = 50L;
                            } else if (playbackSpeed == 0.2F) {
                                step = 750L;
                            } else if (playbackSpeed == 0.5F) {
                                step = 300L;
                            } else if (playbackSpeed == 0.6F) {
                                step = 250L;
                            } else if (playbackSpeed == 0.7F) {
                                step = 229L;
                            } else if (playbackSpeed == 0.8F) {
                                step = 187L;
                            } else {
                                updateDurationColors();
                                return;
                            }
                            recordedDuration = recordedDuration + step;
                            segmentedProgress.setProgress((int) recordedDuration);
                        } else {
                            readyToGoAction();
                        }
                        updateDurationColors();
                    }
                };
            }
            if (progressHandler != null) {
                progressHandler.postDelayed(progressRunnable, 0L);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    public void onFilterSelected(FilterItem item, int position) {
        // FilterListener callback routed straight to selectFilter; any exception is logged.
        try {
            selectFilter(item);
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 3 returns a picked sound, applied through applySelectedSound. 6 returns
        // selected media, whose first video goes to the trimmer if its file exists. 5 returns the
        // trimmed video for preview, or on cancel restarts the camera on resume. 7 always restarts
        // the camera on resume and, on RESULT_OK, passes RESULT_OK up and closes. Any other code
        // finishes with RESULT_OK when this screen was opened from the Discover Screen.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
                audioModel = new AudioVideoModel();
                audioModel = data.getParcelableExtra("audio_model");
                data.getStringExtra("screen");
                applySelectedSound();
            } else if (requestCode == 6) {
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        ArrayList<MediaInfo> selectedMedia = data.getParcelableArrayListExtra("selected_video_images_list");
                        if (selectedMedia == null || selectedMedia.size() <= 0
                                || TextUtils.isEmpty(selectedMedia.get(0).getPath())) {
                            return;
                        }
                        if (new File(selectedMedia.get(0).getPath()).exists()) {
                            VideoPropertiesModel properties = AppUtils.getVideoProperties(this, selectedMedia.get(0).getPath());
                            AppUtils.logEvent(this, "Interaction", "Success", "Success", "", "SCR_Camera",
                                    "gallery_video_selection", "", "", "", "",
                                    properties.getVideoBits() + "",
                                    properties.getVideoWidth() + "x" + properties.getVideoHeight() + "|"
                                            + properties.getVideoDuration(), "", "", "", String.valueOf(131));
                            // The trimmer's result, not onResume, decides when the camera comes
                            // back for this path.
                            startCameraOnResume = false;
                            openTrimmer(selectedMedia.get(0).getPath());
                        } else {
                            AppUtils.showToast(this, getString(R.string.select_another));
                            AppUtils.logEvent(this, "Interaction", "Failure", "Failure", "Private Video", "SCR_Camera",
                                    "gallery_video_selection", "", "", "", "", "", "", "", "", "",
                                    String.valueOf(131));
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "Video Select error");
                    }
                } else {
                    AppUtils.logEvent(this, "Interaction", "Failure", "Failure", "Cancel by user", "SCR_Camera",
                            "gallery_video_selection", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                }
            } else if (requestCode == 5) {
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getData() == null) {
                        return;
                    }
                    openPreview(data.getData().getPath(), false, false);
                } else {
                    startCameraOnResume = true;
                }
            } else if (requestCode == 7) {
                startCameraOnResume = true;
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    closeScreen();
                }
            } else if (getIntent().hasExtra("sourceScreen")
                    && getIntent().getStringExtra("sourceScreen").equals("Discover Screen")) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the carousel when that extra is present, consuming the extra so the next
        // back goes through the normal checks. Otherwise it closes an open filter sheet, and only
        // then applies the exit rules in handleExit.
        try {
            if (fromCarousel && getIntent().hasExtra(Constants.EXTRA_BACK_TO_CAROUSAL)) {
                getIntent().removeExtra(Constants.EXTRA_BACK_TO_CAROUSAL);
                super.onBackPressed();
            } else if (filterSheetBehavior != null && filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                handleExit();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_add_sound:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    // The add sound button is locked for 1,000 ms, so repeated taps open the sound
                    // picker only once.
                    addSoundButton.setEnabled(false);
                    addSoundButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (addSoundButton != null) {
                                addSoundButton.setEnabled(true);
                                addSoundButton.setClickable(true);
                            }
                        }
                    }, 1000L);
                    openPickSound();
                    break;
                // The brightness control and the sheet's done button both toggle the beautify
                // sheet.
                case R.id.camera_brightness:
                case R.id.doneBtn:
                    toggleSpeedSheet();
                    break;
                case R.id.camera_flash:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    toggleFlash();
                    break;
                case R.id.camera_flip:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    // The flip control stays disabled until restartCamera re-enables it once the
                    // new camera opens, or until switchCamera finds no front camera.
                    cameraFlipLayout.setEnabled(false);
                    cameraFlipLayout.setClickable(false);
                    switchCamera();
                    break;
                case R.id.camera_speed:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    toggleSpeedPanel();
                    // Opening either control row also closes the filter sheet and its seek bar.
                    if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        cameraRecordLayout.setVisibility(View.VISIBLE);
                        filterSeekBarLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.camera_timer:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    toggleTimerPanel();
                    if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        cameraRecordLayout.setVisibility(View.VISIBLE);
                        filterSeekBarLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.cancel_top_info:
                    setInfoVisibility(View.GONE);
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    break;
                case R.id.close_camera:
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    handleExit();
                    break;
                case R.id.collection: {
                    // Opens the picker through collectionPickerLauncher, whose RESULT_OK finishes
                    // this screen with RESULT_OK. Files already chosen in carousel mode are passed
                    // along. The post type stays AddNewPostInExistingCollection when that was the
                    // launching type; otherwise the request is marked is_collection.
                    CameraAnalytics.addCollection(this, prefs.getUserId(), "BaseCameraActivity");
                    Intent intent = new Intent(this, VideoImagePickerActivity.class);
                    if (fromCarousel) {
                        intent.putParcelableArrayListExtra("selected_files",
                                getIntent().getParcelableArrayListExtra("selected_files"));
                    }
                    intent.putExtra("collection_post_source_activity", "UserProfileCollection");
                    intent.putExtra("collection_post_type", "AddNewPostInCollection");
                    intent.putExtra("hash_tag_details", hashTagDetails);
                    intent.putExtra("only_video", true);
                    if (getIntent().hasExtra("collection_post_type") && getIntent()
                            .getStringExtra("collection_post_type").equals("AddNewPostInExistingCollection")) {
                        intent.putExtra("collection_post_type", "AddNewPostInExistingCollection");
                    } else {
                        intent.putExtra("is_collection", "is_collection");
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
                    collectionPickerLauncher.launch(intent);
                    selectOptionsLayout.setVisibility(View.GONE);
                    galleryPlusImage.setRotation(0.0F);
                    break;
                }
                case R.id.filter_layout:
                    toggleFilterSheet();
                    break;
                case R.id.info_bottom_layout:
                    // The hint marks the guideline as seen before openGuidelineVideo checks that
                    // flag, so the hint animation hides on this tap.
                    if (!prefs.isGuidelineVideoSeen()) {
                        prefs.setGuidelineVideoSeen(true);
                    }
                    openGuidelineVideo();
                    setInfoVisibility(View.GONE);
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    break;
                case R.id.info_container:
                    openGuidelineVideo();
                    setInfoVisibility(View.GONE);
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_ready_to_got:
                    // The ready button is locked for 1,000 ms, so repeated taps do not start
                    // readyToGoAction twice.
                    readyToGoImage.setEnabled(false);
                    readyToGoImage.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (readyToGoImage != null) {
                                readyToGoImage.setEnabled(true);
                                readyToGoImage.setClickable(true);
                            }
                        }
                    }, 1000L);
                    readyToGoAction();
                    break;
                case R.id.iv_record:
                case R.id.iv_record_two:
                case R.id.record_animation:
                    promptFrame.setVisibility(View.GONE);
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    // The record button is locked for 2,000 ms. A full session ignores the tap,
                    // and the early return skips the prompt flags below. With a timer set and not
                    // recording, the countdown starts instead of recording. If the tap stopped
                    // recording while a countdown timer still exists, that timer is cancelled.
                    recordButton.setEnabled(false);
                    recordButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recordButton != null) {
                                recordButton.setEnabled(true);
                                recordButton.setClickable(true);
                            }
                        }
                    }, 2000L);
                    if (recordedDuration >= maxDuration) {
                        return;
                    }
                    if (timerSecondsSelected != 0 && !recording) {
                        startCountdown(timerSecondsSelected);
                    } else {
                        toggleRecording();
                        if (!recording && countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    // The first record tap marks both prompts as shown, so they are not offered
                    // once recording has begun.
                    if (!prefs.isCollectionPromptShown()) {
                        prefs.setTemplatePromptShown(true);
                        prefs.setCollectionPromptShown(true);
                    }
                    break;
                case R.id.ll_delete_parts:
                    showDiscardDialog();
                    break;
                case R.id.ll_template:
                    templateLayout.setEnabled(false);
                    resetControls();
                    resetFilters();
                    openTemplates();
                    if (selectOptionsLayout.getVisibility() == View.VISIBLE) {
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                    }
                    break;
                case R.id.second_15:
                    setMaxDuration((int) Constants.DURATION_15);
                    break;
                case R.id.second_30:
                    setMaxDuration((int) Constants.DURATION_30);
                    break;
                case R.id.second_45:
                    setMaxDuration((int) Constants.DURATION_45);
                    break;
                case R.id.second_60:
                    setMaxDuration((int) Constants.DURATION_60);
                    break;
                case R.id.select_from_gallery_layout:
                    // In carousel mode the gallery button acts as the collection option. While the
                    // sound label still reads add_sound, meaning no sound is picked, the button
                    // toggles the options menu, rotating the plus icon 45 degrees and showing the
                    // gallery prompts when it opens. With a sound picked it goes straight to the
                    // gallery, locked for 1,000 ms.
                    if (fromCarousel) {
                        collectionLayout.performClick();
                        return;
                    }
                    if (soundNameText.getText().toString().equals(getString(R.string.add_sound))) {
                        if (selectOptionsLayout.getVisibility() == View.GONE) {
                            selectOptionsLayout.setVisibility(View.VISIBLE);
                            galleryPlusImage.setRotation(45.0F);
                            showGalleryPrompts();
                            return;
                        }
                        selectOptionsLayout.setVisibility(View.GONE);
                        galleryPlusImage.setRotation(0.0F);
                        return;
                    }
                    galleryLayout.setEnabled(false);
                    galleryLayout.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (galleryLayout != null) {
                                galleryLayout.setEnabled(true);
                                galleryLayout.setClickable(true);
                            }
                        }
                    }, 1000L);
                    setInfoVisibility(View.GONE);
                    resetControls();
                    resetFilters();
                    openGallery();
                    selectOptionsLayout.setVisibility(View.GONE);
                    galleryPlusImage.setRotation(0.0F);
                    break;
                case R.id.singleVideo:
                    singleVideoLayout.setEnabled(false);
                    singleVideoLayout.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (singleVideoLayout != null) {
                                singleVideoLayout.setEnabled(true);
                                singleVideoLayout.setClickable(true);
                            }
                        }
                    }, 1000L);
                    CameraAnalytics.addSingleVideo(this, prefs.getUserId(), "BaseCameraActivity");
                    setInfoVisibility(View.GONE);
                    resetControls();
                    resetFilters();
                    openGallery();
                    selectOptionsLayout.setVisibility(View.GONE);
                    galleryPlusImage.setRotation(0.0F);
                    break;
                case R.id.timer_10:
                    // Each timer option toggles: tapping the selected value again clears it to 0,
                    // and any other tap selects it; the highlight follows.
                    if (timerSecondsSelected == 10) {
                        timerSecondsSelected = 0;
                    } else {
                        timerSecondsSelected = 10;
                    }
                    updateTimerHighlight(timerSecondsSelected);
                    break;
                case R.id.timer_3:
                    if (timerSecondsSelected == 3) {
                        timerSecondsSelected = 0;
                    } else {
                        timerSecondsSelected = 3;
                    }
                    updateTimerHighlight(timerSecondsSelected);
                    break;
                case R.id.timer_5:
                    if (timerSecondsSelected == 5) {
                        timerSecondsSelected = 0;
                    } else {
                        timerSecondsSelected = 5;
                    }
                    updateTimerHighlight(timerSecondsSelected);
                    break;
                case R.id.timer_7:
                    if (timerSecondsSelected == 7) {
                        timerSecondsSelected = 0;
                    } else {
                        timerSecondsSelected = 7;
                    }
                    updateTimerHighlight(timerSecondsSelected);
                    break;
                case R.id.tv_1_x:
                    setSpeed("1");
                    break;
                case R.id.tv_2_x:
                    setSpeed("2");
                    break;
                case R.id.tv_3_x:
                    setSpeed("3");
                    break;
                case R.id.tv_p_2_x:
                    setSpeed(".2");
                    break;
                case R.id.tv_p_5_x:
                    setSpeed(".5");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the sound state and stops the clock; onPause has already released the player
        // through stopSound.
        super.onDestroy();
        try {
            Logger.debug(TAG, "Camera onDestroy");
            clearSound();
            stopProgressUpdates();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new extras, which setupGalleryButton and the
        // carousel checks read.
        super.onNewIntent(intent);
        setIntent(intent);
        setupGalleryButton();
    }

    @Override
    protected void onPause() {
        // An active clip is stopped first, so it gets its time and effects. Then the camera is
        // released and the sound stopped with its position saved. onResume restarts the camera
        // when startCameraOnResume is set and rebuilds the player at that position. Prompts are
        // closed and the gallery button re-enabled, since showCollectionPrompt disables it while
        // its prompt shows.
        super.onPause();
        try {
            Logger.debug(TAG, "Camera on Pause");
            activityVisible = false;
            cameraReady = false;
            if (recording) {
                toggleRecording();
            }
            try {
                releaseCamera();
                stopSound();
            } catch (Exception e) {
                Logger.debug(TAG, "Release error" + e);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
        try {
            if (tooltipBuilder != null) {
                tooltipBuilder.finish();
                tooltipBuilder.dismiss();
            }
            galleryLayout.setEnabled(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Routes by seek bar id. Both bars drive transformFilter, the applier of the last selected
        // filter or beautify item. The filter bar applies it to currentFilterParam, and the
        // beautify bar to beautifyParam, which must be set. The value is saved on the item either
        // way, and the recorder gets the rebuilt group only when it exists.
        try {
            if (seekBar.getId() == R.id.filterSeekBar) {
                if (transformFilter == null) {
                    return;
                }
                transformFilter.apply(currentFilterParam, progress);
                if (recorder == null) {
                    return;
                }
            } else {
                if (seekBar.getId() != R.id.beautifySeekBar) {
                    return;
                }
                if (transformFilter == null) {
                    return;
                }
                if (beautifyParam == null) {
                    return;
                }
                transformFilter.apply(beautifyParam, progress);
                if (recorder == null) {
                    return;
                }
            }
            applyCurrentFilters();
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    protected void onResume() {
        // setupGalleryButton runs first, so fromCarousel is current. The camera starts only when
        // startCameraOnResume is set, which happens after returning from preview, gallery or
        // templates and not while the trimmer flow runs. A picked sound is rebuilt at
        // playbackPosition, and filters are reapplied to a live recorder.
        super.onResume();
        try {
            setupGalleryButton();
            Logger.debug(TAG, "Camera on onResume");
            activityVisible = true;
            countdownStarted = false;
            if (startCameraOnResume) {
                startCamera();
            }
            try {
                if (audioUri != null) {
                    playAudioAt(audioUri, playbackPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (recorder != null) {
                applyCurrentFilters();
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
            if (prefs.isGuidelineVideoSeen()) {
                infoBottomLottie.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    protected void onStart() {
        // Re-enables the template entry that the ll_template click disabled, and logs a visit with
        // cameraSource, which stays null unless the camera_source extra was given.
        super.onStart();
        try {
            templateLayout.setEnabled(true);
            Logger.debug(TAG, "Camera on onStart");
            AppUtils.logEvent(this, "Page Visit", cameraSource, "", "", "SCR_Camera", "start", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
            CameraAnalytics.pageVisit(this, prefs.getUserId(), cameraSource, "BaseCameraActivity");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    protected void onStop() {
        // filterPipeline is replaced with two pass-through filters, but the recorder is not told;
        // applyCurrentFilters in onResume rebuilds the group from selectedEffects.
        super.onStop();
        try {
            if (selectedEffects != null && selectedEffects.size() > 1) {
                filterPipeline = new FilterGroup(new GlFilter(), new GlFilter());
            }
            AppUtils.logEvent(this, "Page Visit", "", "", "", "SCR_Camera", "exit", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
        } catch (Exception e) {
            Logger.warn(TAG, "" + e);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Animates the view's rotation from 180 to 0 degrees over 500 ms. The property name comes from
     * the rotation string resource, which ObjectAnimator uses to find the setter.
     */
    public void rotateClockwise(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, getString(R.string.rotation), 180.0F, 0.0F);
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * Runs the same 180 to 0 degree, 500 ms rotation as rotateClockwise.
     */
    public void rotate_antiClockwise(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, getString(R.string.rotation), 180.0F, 0.0F);
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * Entry point for subclasses, and the order matters. recordedClips and prefs exist before
     * initViews, whose updateControls reads both. Views are found before setupListeners wires
     * them. filterMap exists before F0 is marked selected and the lists are built. The front lens
     * is used when the device has one. A sound can arrive as separate audio extras or as an
     * audio_model parcel; when both are given, the parcel, applied second, wins.
     */
    protected void setupCamera() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            cameraFacing = hasFrontCamera() ? LensFacing.FRONT : LensFacing.BACK;
            hashTagDetails = getIntent() != null && getIntent().hasExtra("hash_tag_details")
                    ? getIntent().getStringExtra("hash_tag_details") : "";
            startCameraOnResume = true;
            if (getIntent() != null && getIntent().hasExtra("camera_source")) {
                cameraSource = getIntent().getStringExtra("camera_source");
            }
            recordedClips = new HashMap<>();
            prefs = new Prefs(this);
            AppUtils.initScreen(this);
            initViews();
            setupListeners();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogBuilder = new AlertDialog.Builder(this);
            selectedEffects = new HashMap<>(3);
            filterMap = new HashMap<>();
            beautifyMap = new HashMap<>();
            filterMap = FilterFactory.createFilterMap();
            beautifyMap = FilterFactory.createBeautifyMap();
            selectedEffects.put(0, FilterFactory.getFilterItem("B0"));
            selectedEffects.put(1, FilterFactory.getFilterItem("F0"));
            filterMap.get("F0").setSelected(true);
            setupFilterList(filterMap);
            setupBeautifyList(beautifyMap);
            beautifySeekBarLayout.setVisibility(View.GONE);
            if (getIntent().hasExtra("audioType")) {
                audioId = getIntent().getStringExtra("audioId");
                audioType = getIntent().getStringExtra("audioType");
                audioTitle = getIntent().getStringExtra("audioName");
                audioThumb = getIntent().getStringExtra("audioThumb");
                Spannable soundName = AppUtils.getSoundNameSpannable(audioTitle, this);
                soundNameText.setText(soundName);
                // The audioPath extra is parsed as a Uri and only its path part is stored, so
                // applySelectedSound receives a plain file path.
                Uri uri = Uri.parse(getIntent().getStringExtra("audioPath"));
                audioModel = new AudioVideoModel();
                audioModel.setAudioTitle(audioTitle);
                audioModel.setAudioDisplayName(audioTitle);
                audioModel.setStringAudioId(audioId);
                audioModel.setAudioPath(uri.getPath());
                audioModel.setThumbnailId(audioThumb);
                applySelectedSound();
            }
            if (getIntent().hasExtra("audio_model")) {
                audioModel = getIntent().getParcelableExtra("audio_model");
                applySelectedSound();
            }
            // Guideline info shows either in the top container or at the bottom, per prefs. The
            // bottom hint animation shows until the guideline video is marked seen.
            if (prefs.isGuidelineInfoAtBottom()) {
                setInfoVisibility(View.GONE);
                infoBottomLayout.setVisibility(View.VISIBLE);
                if (!prefs.isGuidelineVideoSeen()) {
                    infoBottomLottie.setVisibility(View.VISIBLE);
                } else {
                    infoBottomLottie.setVisibility(View.GONE);
                }
            } else {
                setInfoVisibility(View.VISIBLE);
                infoBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        }
        // Outside the try block, so HomeScreen visits still get the template prompt even if setup
        // above failed part way.
        if (!TextUtils.isEmpty(cameraSource) && cameraSource.equalsIgnoreCase("HomeScreen")) {
            showTemplatePrompt();
        }
    }
}
