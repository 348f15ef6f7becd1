/*
 * Declares a data-binding class for a video editing screen. It holds back, share, mute, play and
 * confirm buttons, a controls layout, two guidelines, a loading animation, a live preview window,
 * a timeline editor and a time label. All twelve views are fixed at construction. mViewModel is
 * protected and meant to be set through the abstract setViewModel that subclasses implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.meicam.sdk.NvsLiveWindow;

import in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor;
import app.viewmodel.SingleClipViewModel;

public abstract class VideoEditorBinding4 extends ViewDataBinding {
  public final ImageView backButton;

  public final ImageView shareButton;

  public final ImageView muteButton;

  public final ImageView playButton;

  public final ImageView confirmButton;

  public final ConstraintLayout controlsLayout;

  public final Guideline guideline;

  public final LottieAnimationView loadingAnimation;

  public final NvsLiveWindow liveWindow;

  public final NvsTimelineEditor timelineEditor;

  public final Guideline bottomGuideline;

  public final TextView tvTime;

  /**
   * Starts null because the constructor never assigns it; being protected, it can be read by
   * subclasses when they evaluate bindings.
   */
  protected SingleClipViewModel mViewModel;

  protected VideoEditorBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView shareButton, ImageView muteButton, ImageView playButton,
      ImageView confirmButton, ConstraintLayout controlsLayout, Guideline guideline,
      LottieAnimationView loadingAnimation, NvsLiveWindow liveWindow,
      NvsTimelineEditor timelineEditor, Guideline bottomGuideline, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.muteButton = muteButton;
    this.playButton = playButton;
    this.confirmButton = confirmButton;
    this.controlsLayout = controlsLayout;
    this.guideline = guideline;
    this.loadingAnimation = loadingAnimation;
    this.liveWindow = liveWindow;
    this.timelineEditor = timelineEditor;
    this.bottomGuideline = bottomGuideline;
    this.tvTime = tvTime;
  }

  /**
   * Declared abstract, so callers always reach a subclass implementation; until it is called,
   * mViewModel keeps its initial null.
   */
  public abstract void setViewModel(SingleClipViewModel viewModel);
}
