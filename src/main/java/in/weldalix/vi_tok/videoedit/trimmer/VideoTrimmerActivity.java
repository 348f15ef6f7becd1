/*
 * Runs a screen that trims a video whose path arrives in the intent, and returns the trimmed
 * file's Uri to the caller. onResume binds the source to the trimmer and registers this activity
 * as its listener, and onPause stops and cancels any transcode, so the source is bound again on
 * every resume. The OnTrimVideoListener callbacks show and hide the loading overlay and progress.
 * onFinishTrim logs the trimmed length and finishes with RESULT_OK. onDestroy cancels trimming and
 * releases the player.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.content.Intent;
import android.net.Uri;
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
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

import listener.OnTrimVideoListener;

public class VideoTrimmerActivity extends AppCompatActivity implements OnTrimVideoListener {
  private JetVideoTrimmer trimmer;
  private ConstraintLayout loadingLayout;
  private LottieAnimationView loadingAnimation;
  private ProgressBar progressBar;
  private String videoPath="";
  private String videoTitle="";
  private String screen;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      setContentView(R.layout.activity_trimmer);

      Intent intent = getIntent();
      if (intent != null) {
        videoPath = intent.getStringExtra(AppConstants.videoPathKey);
        // The value read under trimDestPathKey is what is later passed to setVideoSource as the
        // title.
        videoTitle = intent.getStringExtra(AppConstants.trimDestPathKey);
        screen = intent.getStringExtra("screen");
      }
      loadingLayout = findViewById(R.id.loading_progress_layout);
      loadingAnimation=findViewById(R.id.video_create_animation);
      progressBar=findViewById(R.id.video_creation_progress);
      trimmer = findViewById(R.id.timeLine);

    } catch (Exception e) {
      Logger.logDebug("VideoTrimmerActivity", "" + e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
      // The caller receives RESULT_CANCELED with no data.
      setResult(RESULT_CANCELED);
      finish();

  }

  @Override
  public void onTrimProgress(double progress) {


      runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (loadingLayout != null) {
              loadingLayout.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.VISIBLE);
              // The fractional progress is truncated to a percent; for example 0.999 becomes 99.
              // progressBar is assumed to exist whenever loadingLayout does.
              int progressPercent= (int) (progress*100);
              progressBar.setProgress(progressPercent);
            }
        }
      });
  }

  @Override
  public void onCancel() {
    try {
      if (loadingLayout != null)
        loadingLayout.setVisibility(View.GONE);
      AppUtils2.setLoadingAnimation(false,loadingAnimation);
    } catch (Exception e) {
      Logger.logError("VideoTrimmerActivity", e);
    }
    try {
      // Cached trim output is cleared before closing, and no result is set, so the caller sees the
      // default canceled result.
      trimmer.clearCache();
      finish();
    } catch (Exception e) {
      Logger.logError("VideoTrimmerActivity", e);
    }
  }

  @Override
  public void onFinishTrim(Uri uri, long duration, long audioVideoModel) {
    try {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
          AppUtils2.setLoadingAnimation(false,loadingAnimation);
          try {
            Prefs prefs = new Prefs(VideoTrimmerActivity.this);
            // The logged length is the third argument minus duration; for example 15000 and 5000
            // log "10000". A failure here is swallowed so that the result is still returned.
            PageEvents.logVideoTrimCompleted(VideoTrimmerActivity.this, prefs.getDeviceId(), String.valueOf(audioVideoModel - duration), "", "", "VideoTrimmerActivity");
          } catch (Exception e) {
          }
          Intent returnIntent = new Intent();
          // The trimmed file travels back as the result intent's data Uri, not as an extra.
          returnIntent.setData(uri);
          VideoTrimmerActivity.this.setResult(RESULT_OK, returnIntent);
          VideoTrimmerActivity.this.finish();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                if (trimmer != null)
                  trimmer.enableFinishButton();
              } catch (Exception e) {
                Logger.logError("VideoTrimmerActivity", e);
              }
            }
          });
        }
      });
    } catch (Exception e) {
      Logger.logError("VideoTrimmerActivity", e);
    }

  }

  /**
   * Neither this method nor the following one is marked as an override, and calling either has no
   * effect.
   */
  public void onTrimStarted(Uri uri, long duration, long audioVideoModel, String s, long l) {

  }

  public void onTrimProgress(Uri itemUri,long itemLength, long itemCurrentTimeLength,String itemTrimmedFileName,long itemDuration,long totalVideoSize,long totalTimeLength) {

  }


  @Override
  public void onTrimStarted() {
    try {
      if (loadingLayout != null)
        loadingLayout.setVisibility(View.VISIBLE);
      AppUtils2.setLoadingAnimation(true,loadingAnimation);
    } catch (Exception e) {
      Logger.logError("VideoTrimmerActivity", e);
    }
  }

  @Override
  public void onError(String message) {
    Logger.logDebug("VideoTrimmerActivity", "onError :" + message);

    try {
      if (loadingLayout != null){
        loadingLayout.setVisibility(View.GONE);
      }
      AppUtils2.setLoadingAnimation(false,loadingAnimation);
    } catch (Exception e) {
      Logger.logError("VideoTrimmerActivity", e);
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          AppUtils.showToast(VideoTrimmerActivity.this, message);
        } catch (Exception e) {
          Logger.logError("VideoTrimmerActivity", e);
        }
      }
    });

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stopping here pairs with onResume, which sets the source again when the screen returns.
    if (trimmer != null)
      trimmer.stopAndCancelTranscode();
    Logger.logDebug("VideoTrimmerActivity", "VIDEO TrimmingPause called");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This runs on every resume, so the source and listener are set again after each pause, but
    // only when a non-empty path arrived in the intent.
    if (trimmer != null&&!TextUtils.isEmpty(videoPath)) {
      trimmer.setVideoSource(Uri.parse(videoPath), videoTitle, screen);
      trimmer.setOnTrimVideoListener(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoTrim", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    } catch (Exception e) {
      Logger.logDebug("VideoTrimmerActivity", "PostVideo");
    }

  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.logDebug("VideoTrimmerActivity", "VIDEO TrimmingStop called");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // The exit analytics event is sent here rather than in onStop.
      AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoTrim", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    } catch (Exception e) {
      Logger.logDebug("VideoTrimmerActivity", "PostVideo");
    }
    if (trimmer != null) {
      // Trimming is cancelled before the player is released.
      trimmer.cancelTrimming();
      trimmer.releasePlayer();
    }
  }
}
