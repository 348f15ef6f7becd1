/*
 * Runs a screen that trims a passed-in audio model, shows progress while trimming and returns the
 * trimmed model to its caller. onCreate reads the intent, picks a timestamp-named output path and
 * the source path, then wires the trimmer view to this activity as its listener. When the
 * thumbnail id names a file that doesn't exist, it is treated as a URL: it is downloaded on an io
 * thread and delivered on the main thread to handleBitmap, and only then is the trimmer set up.
 * The AudioTrimListener callbacks drive the loading overlay, save the result to the database and
 * finish with RESULT_OK. onDestroy cuts the download, releases the trimmer and recycles the
 * bitmap.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.analytics.PageEvents;
import app.database.DBManager;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;
import app.util.StorageUtils;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.utils.AdjustAudioTrimmer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.AudioTrimListener;

public class AudioTrimmerFromAdjustSoundActivity extends AppCompatActivity implements AudioTrimListener {
  private AdjustAudioTrimmer trimmer;
  private AudioVideoModel audioModel;
  private ConstraintLayout loadingLayout;
  private Prefs prefs;
  private LottieAnimationView loadingAnimation;
  private ProgressBar progressBar;
  private String screen;
  private long videoLength;
  /**
   * Bitmap handed to the trimmer by handleBitmap; it is kept here so onDestroy can recycle it
   * after the trimmer is released.
   */
  private Bitmap thumbnailBitmap;
  /**
   * Held so onDestroy can unsubscribe a thumbnail download that is still running.
   */
  private rx.Subscription thumbnailSubscription;
  /**
   * Source used to decide whether the trimmer gets wired at all: if it stays empty, no branch
   * calls setAudioFromModel or setAudioFromModelWithPath.
   */
  String originalAudioPath = "";
  String outputPath = "";
  String audioTitle = "";
  String audioArtist = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      setContentView(R.layout.activity_adjust_trimmer_audio);
      prefs = new Prefs(this);

      Intent intent = getIntent();
      if (intent != null) {
        audioModel = intent.getParcelableExtra("audio_model");
        screen = intent.getStringExtra("screen");
        if (intent.hasExtra("video_length"))
          videoLength = intent.getLongExtra("video_length", 0);
        // Returning here leaves onCreate before any view is looked up, so trimmer stays null and
        // the null checks in the other callbacks skip it.
        if (audioModel == null)
          return;
        File audioFile = (StorageUtils.getSavedAudioDir( AudioTrimmerFromAdjustSoundActivity.this));
        if (!audioFile.exists()) {
          audioFile.mkdir();
        }
        // Each launch gets a new timestamp-named .mp3 in the saved-audio directory, so earlier
        // trims are not overwritten.
        outputPath = audioFile.getPath() + File.separator + System.currentTimeMillis() + ".mp3";
        audioTitle = audioModel.getAudioTitle();
        // The original path is preferred, and the plain audio path is the fallback when the
        // original is null or empty.
        originalAudioPath = !TextUtils.isEmpty(audioModel.getOriginalAudioPath()) ? audioModel.getOriginalAudioPath() : audioModel.getAudioPath();

        if (audioModel.getAudioArtist() != null)
          audioArtist = audioModel.getAudioArtist();
      }

      trimmer = findViewById(R.id.timeLine);
      loadingLayout = findViewById(R.id.loading_progress_layout);
      loadingAnimation=findViewById(R.id.video_create_animation);
      progressBar=findViewById(R.id.video_creation_progress);

      try {
        // There are three cases. An empty thumbnail id and an existing thumbnail file both wire
        // the trimmer right away with the id as a path. A missing file defers the wiring until the
        // download finishes.
        if (audioModel != null && !TextUtils.isEmpty(audioModel.getThumbnailId())) {
          File file = new File(audioModel.getThumbnailId());
          if (!file.exists()) {
            try {
              // Executes the async task
              rx.Observable thumbnailObservable=createThumbnailObservable();
              // The download runs on the io scheduler and the result is observed on the main
              // thread, because handleBitmap touches the trimmer view.
              thumbnailSubscription = thumbnailObservable.subscribeOn(rx.schedulers.Schedulers.io())
                      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(thumbnailObserver);
            }catch(Exception ex){
              Logger.logError("AudioTrimmerFromAdjustSoundActivity",ex);
            }
          } else {
            if (trimmer != null&&!TextUtils.isEmpty(originalAudioPath)) {
              trimmer.setAudioFromModelWithPath(audioModel, outputPath, audioTitle, screen, audioModel.getThumbnailId(), audioArtist);
              trimmer.setOnTrimVideoListener(this);
            }
          }

        } else {
          if (trimmer != null&&!TextUtils.isEmpty(originalAudioPath)) {
            trimmer.setAudioFromModelWithPath(audioModel, outputPath, audioTitle, screen, audioModel.getThumbnailId(), audioArtist);
            trimmer.setOnTrimVideoListener(this);
          }
        }
      } catch (Exception e) {
        Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "" + e);
      }
    } catch (Exception e) {
      Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "" + e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    try {
      // The caller receives RESULT_CANCELED and no audio_model extra.
      setResult(RESULT_CANCELED);
      finish();
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
      finish();
    }
  }
  /**
   * The trimmer is wired from onNext alone. onError and onCompleted only log, so if the download
   * fails the trimmer is never set up.
   */
  rx.Observer thumbnailObserver =new rx.Observer() {
    // Called when the thumbnail stream completes
    @Override
    public void onCompleted() {
      Logger.logInfo("onCompleted","Completed");
    }
    @Override
    public void onError(Throwable e) {
      Logger.logInfo("onError","onError");
    }

    @Override
    public void onNext(Object o) {
      handleBitmap((Bitmap) o);
    }

    // This is the bitmap path, which runs setAudioFromModel instead of setAudioFromModelWithPath.
    // The bitmap can be null, because downloadBitmap returns null when there is no network or the
    // download fails.
    public void handleBitmap(Bitmap bitmap) {
      try {
        if (trimmer != null && !TextUtils.isEmpty(originalAudioPath)) {
          try {
            thumbnailBitmap = bitmap;
            trimmer.setAudioFromModel(audioModel, outputPath, audioTitle, screen, thumbnailBitmap, audioArtist);
            trimmer.setOnTrimVideoListener( AudioTrimmerFromAdjustSoundActivity.this);

          }catch (Exception e){
            Logger.logError("AudioTrimmerFromAdjustSoundActivity",e);
          }
        }
      }catch (Exception e){
        Logger.logError("AudioTrimmerFromAdjustSoundActivity",e);
      }
    }
  };
  public rx.Observable createThumbnailObservable() {
    return rx.Observable.create(new rx.Observable.OnSubscribe() {
      // Emits the downloaded thumbnail, then completes
      @Override
      public void call(Object subscriber) {
        // An exception is only logged here, so the subscriber then receives neither a value nor
        // completion.
        rx.Subscriber emitter =(rx.Subscriber) subscriber;
        try {
          Bitmap thumbBitmap=   downloadBitmap(audioModel.getThumbnailId());
          emitter.onNext(thumbBitmap);
          emitter.onCompleted();

        }catch (Exception ex){
          Logger.logError("AudioTrimmerFromAdjustSoundActivity",ex);
        }

      }
    });
  }

  @Override
  public void onProgress(double progress) {


    try {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (loadingLayout != null) {
              loadingLayout.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.VISIBLE);
              // Progress is a fraction that is truncated to a whole percent; for example 0.456
              // becomes 45. progressBar is used without its own check, on the assumption that it
              // exists whenever loadingLayout does.
              int progressPercent= (int) (progress*100);
              progressBar.setProgress(progressPercent);
            }
          }
          catch (Exception e){
            Logger.logError("AudioTrimmerFromAdjustSoundActivity",e);
          }
        }
      });
    }
    catch (Exception e){
      Logger.logError("AudioTrimmerFromAdjustSoundActivity",e);
    }
  }

  @Override
  public void onCancel() {
    try {
      if (loadingLayout != null)
        loadingLayout.setVisibility(View.GONE);
      AppUtils2.setLoadingAnimation(false,loadingAnimation);
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
    try {

      // finish() is called without setResult, so the caller gets the default canceled result.
      trimmer.pausePlayback();
      finish();
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
  }

  @Override
  public void onFinishTrim(AudioVideoModel audioVideoModel, long duration, long alteredDuration, String trimmedPath, long originalDuration) {
    try {

      // Two runnables are posted in order: the first records the result and finishes, and the
      // second re-enables the trimmer's finish button.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            AppUtils.sendAnalyticsEvent(AudioTrimmerFromAdjustSoundActivity.this, "Interaction", "Success", "Success", "", "SCR_AudioTrim", "complete_audio_trimming", "", "", "", "", screen, "" + originalDuration + "|" + duration + "|" + alteredDuration + "|" + audioVideoModel.getAudioTitle() + "|" + trimmedPath, "", "", "", String.valueOf(131));
            if (loadingLayout != null)
              loadingLayout.setVisibility(View.GONE);
            AppUtils2.setLoadingAnimation(false,loadingAnimation);

            // Trim metadata is only filled in when the model has an audio path. The model is saved
            // and returned either way.
            if (audioVideoModel.getAudioPath() != null) {
              audioVideoModel.setAlbumId(System.currentTimeMillis());
              audioVideoModel.setAudioDisplayName(trimmedPath);
              // The stored duration is alteredDuration minus duration; for example 30000 and 10000
              // pass 20000 to formatDuration.
              String durationString = AppUtils.formatDuration(alteredDuration - duration);
              audioVideoModel.setTrimAudioDuration(durationString);
            }

            DBManager.getInstance(AudioTrimmerFromAdjustSoundActivity.this).saveMyAudio(audioVideoModel);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("audio_model", audioVideoModel);
            returnIntent.putExtra("screen", screen);
            // The caller receives RESULT_OK together with the updated model under audio_model and
            // the original screen value.
            AudioTrimmerFromAdjustSoundActivity.this.setResult(Activity.RESULT_OK, returnIntent);
            AudioTrimmerFromAdjustSoundActivity.this.finish();
          } catch (Exception e) {
            Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "Trim");
          }
        }
      });
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (trimmer != null)
              trimmer.enableFinishButton();
          } catch (Exception e) {
            Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
          }
        }
      });
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }

  }

  @Override
  public void onStartTrim() {
    try {
      if (loadingLayout != null)
        loadingLayout.setVisibility(View.VISIBLE);
      AppUtils2.setLoadingAnimation(true,loadingAnimation);
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
  }

  @Override
  public void onError(String message) {
    Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "onError :" + message);

    try {
      // The overlay is hidden on the calling thread, and the toast is posted to the UI thread.
      if (loadingLayout != null){
        loadingLayout.setVisibility(View.GONE);
        AppUtils2.setLoadingAnimation(false,loadingAnimation);
      }

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            AppUtils.showToast(AudioTrimmerFromAdjustSoundActivity.this, message);
          } catch (Exception e) {
            Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
          }
        }
      });
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      if (trimmer != null) {
        // Playback is paused at the left trim bound when the activity leaves the foreground.
        trimmer.pauseAtLeftBound();
      }
      Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "VIDEO TrimmingPause called");
    } catch (Exception e) {
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      // Visit analytics are sent together with a page-visit log keyed by the stored device id.
      AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_AudioTrim", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
      PageEvents.logPageVisit( AudioTrimmerFromAdjustSoundActivity.this, prefs.getDeviceId(), "AudioTrimmerActivity");
    } catch (Exception e) {
      Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "PostVideo");
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "VIDEO TrimmingStop called");
    try {
      AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_AudioTrim", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    } catch (Exception e) {
      Logger.logDebug("AudioTrimmerFromAdjustSoundActivity", "PostVideo");
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try{
      // This unsubscribes first so that a late download result can't reach handleBitmap after the
      // trimmer is released.
      if (thumbnailSubscription != null && !thumbnailSubscription.isUnsubscribed()) {
        thumbnailSubscription.unsubscribe();
      }
    }catch (Exception e){
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
    try{
      if (trimmer != null) {
        trimmer.pauseIfPlaying();
        // The trimmer is paused before it is released, and the bitmap it was given is recycled
        // only after release.
        trimmer.release();
      }
    }catch (Exception e){
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
    try{
      if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
        thumbnailBitmap.recycle();
      }
    }catch (Exception e){
      Logger.logError("AudioTrimmerFromAdjustSoundActivity", e);
    }
  }
  /**
   * Fetches and decodes the image at the URL when the network is available. It returns null when
   * there is no network and on any exception. The inner finally closes the stream before the outer
   * one disconnects.
   */
  private Bitmap downloadBitmap(String url) {
    try {
      if (AppUtils.isNetworkAvailable(AudioTrimmerFromAdjustSoundActivity.this)) {
        URL url1 = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
        try {
          connection.setDoInput(true);
          connection.connect();
          InputStream input = connection.getInputStream();
          try {
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.WEBP, 100, bao);
            return myBitmap;
          } finally {
            try {
              input.close();
            } catch (Exception ignored) {
            }
          }
        } finally {
          connection.disconnect();
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
}
