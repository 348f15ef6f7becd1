/*
 * Declares the data binding type for the timeline editor screen. It holds view references for the
 * preview, timeline, effects, audio and speed areas, a nested ToolbarLayoutBinding2 for the
 * effects bar, and a bindable TrackViewModel. A concrete subclass supplies every reference through
 * the protected constructor and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsLiveWindow;

import in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor;
import app.viewmodel.TrackViewModel;

public abstract class TimelineEditorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout audioLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout effectsLayout;

  /**
   * Held as a binding rather than a view, so the effects bar's own views are reached through
   * effectsBarBinding.
   */
  @NonNull
  public final ToolbarLayoutBinding2 effectsBarBinding;

  /**
   * A Guideline only positions other views and does not draw anything.
   */
  @NonNull
  public final Guideline timelineGuideline;

  @NonNull
  public final ImageView ivAudioIcon;

  @NonNull
  public final ImageView ivEffectsIcon;

  @NonNull
  public final ImageView ivPreviewIcon;

  @NonNull
  public final ImageView ivSpeedIcon;

  @NonNull
  public final ImageView ivTimelineIcon;

  /**
   * This is the NvsLiveWindow type from com.meicam.sdk, unlike the MSLiveWindow held by
   * CompileToolbarBinding.
   */
  @NonNull
  public final NvsLiveWindow nvsLiveWindow;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final SeekBar speedSeekBar;

  /**
   * A custom view type from this app, stored like any other reference.
   */
  @NonNull
  public final NvsTimelineEditor timelineEditor;

  @NonNull
  public final ConstraintLayout timelineLayout;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final TextView tvAudioLabel;

  @NonNull
  public final TextView tvEffectsTitle;

  @NonNull
  public final TextView tvFlashLabel;

  @NonNull
  public final TextView tvPreviewLabel;

  @NonNull
  public final TextView tvSpeedLabel;

  @NonNull
  public final TextView tvTimelineTitle;

  @NonNull
  public final TextView tvVolumeLabel;

  @NonNull
  public final RecyclerView videoThumbnailsRecycler;

  @Bindable
  protected TrackViewModel viewModel;

  /**
   * The parameter order differs from the field declaration order and includes seven TextViews,
   * five ImageViews and five ConstraintLayouts. A subclass that passes two same-typed views in
   * swapped positions compiles and runs but wires each field to the wrong view. Check subclass
   * arguments against this parameter list, not against the fields.
   */
  protected TimelineEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTimelineTitle, ImageView ivPreviewIcon, TextView tvEffectsTitle,
      ImageView ivEffectsIcon, ImageView ivAudioIcon, ConstraintLayout timelineLayout,
      Guideline timelineGuideline, ImageView ivTimelineIcon, ConstraintLayout effectsLayout,
      NvsLiveWindow nvsLiveWindow, ConstraintLayout previewLayout, SeekBar volumeSeekBar,
      ConstraintLayout audioLayout, SeekBar speedSeekBar,
      RecyclerView videoThumbnailsRecycler, NvsTimelineEditor timelineEditor,
      ToolbarLayoutBinding2 effectsBarBinding, TextView tvPreviewLabel, TextView tvVolumeLabel,
      ImageView ivSpeedIcon, TextView tvSpeedLabel, TextView tvAudioLabel, TextView tvFlashLabel,
      ConstraintLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTimelineTitle = tvTimelineTitle;
    this.ivPreviewIcon = ivPreviewIcon;
    this.tvEffectsTitle = tvEffectsTitle;
    this.ivEffectsIcon = ivEffectsIcon;
    this.ivAudioIcon = ivAudioIcon;
    this.timelineLayout = timelineLayout;
    this.timelineGuideline = timelineGuideline;
    this.ivTimelineIcon = ivTimelineIcon;
    this.effectsLayout = effectsLayout;
    this.nvsLiveWindow = nvsLiveWindow;
    this.previewLayout = previewLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.audioLayout = audioLayout;
    this.speedSeekBar = speedSeekBar;
    this.videoThumbnailsRecycler = videoThumbnailsRecycler;
    this.timelineEditor = timelineEditor;
    this.effectsBarBinding = effectsBarBinding;
    this.tvPreviewLabel = tvPreviewLabel;
    this.tvVolumeLabel = tvVolumeLabel;
    this.ivSpeedIcon = ivSpeedIcon;
    this.tvSpeedLabel = tvSpeedLabel;
    this.tvAudioLabel = tvAudioLabel;
    this.tvFlashLabel = tvFlashLabel;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Abstract here. Whether setting the model stores it in viewModel, flags a rebind or notifies
   * observers is left to the subclass, and null is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable TrackViewModel viewModel);
}
