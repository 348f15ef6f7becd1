/*
 * View binding for the activity_theme_capture layout, whose root is a RelativeLayout: inflate
 * builds the view tree and passes its root to bind, which looks up 31 child views by id and hands
 * them with the root to a private constructor that stores each in a final field. The lookups run
 * in a fixed order and stop at the first missing id, which bind names in a NullPointerException,
 * so a holder exists only when every view was found. Several fields use custom view classes, so
 * the layout must declare those views with matching types or the casts fail.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;
import com.veltatix.base.view.MSLiveWindow;

import in.weldalix.vi_tok.jetcamera.view.customview.CaptureProgressView;
import in.weldalix.vi_tok.jetcamera.view.customview.ClipLineView;

import androidx.viewbinding.ViewBindings;

public final class ThemeCaptureBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is set once in the constructor and is non-null whenever a holder
   * exists, because bind throws before construction if any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout beautyLayout;

  @NonNull
  public final RecyclerView beautyRecyclerview;

  @NonNull
  public final RelativeLayout captureBottomLayout;

  /**
   * Typed as ClipLineView; bind casts the clip_lines view to that class, so the layout must
   * declare it there.
   */
  @NonNull
  public final ClipLineView clipLines;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBeauty;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Typed ConstraintLayout, as is ivThemeFlash below; bind casts the iv_switch and iv_theme_flash
   * views to that class.
   */
  @NonNull
  public final ConstraintLayout ivSwitch;

  @NonNull
  public final ConstraintLayout ivThemeFlash;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final ImageView ivTransition;

  /**
   * MSLiveWindow comes from a separate base package; bind casts the liveWindow view to it.
   */
  @NonNull
  public final MSLiveWindow liveWindow;

  @NonNull
  public final ConstraintLayout maskLayout;

  @NonNull
  public final RecyclerView maskRecyclerview;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final CardView sideLayout;

  /**
   * Typed CaptureProgressView and filled from the startRecordingImage id; bind casts to that
   * class, so the layout must declare it under that id.
   */
  @NonNull
  public final CaptureProgressView startRecordingImage;

  /**
   * themeIvInfo and themeTvInfo come from the snake_case ids theme_iv_info and theme_tv_info.
   */
  @NonNull
  public final ImageView themeIvInfo;

  @NonNull
  public final TextView themeTvInfo;

  @NonNull
  public final TextView tvBeauty;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFlashLight;

  @NonNull
  public final TextView tvMask;

  @NonNull
  public final TextView tvTransition;

  /**
   * Private, so holders come only from bind; the 32 parameters follow field declaration order and
   * bind must pass arguments in the same order, since many share a type and a swap would still
   * compile.
   */
  private ThemeCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout beautyLayout, @NonNull RecyclerView beautyRecyclerview,
      @NonNull RelativeLayout captureBottomLayout, @NonNull ClipLineView clipLines,
      @NonNull LinearLayout deleteLayout, @NonNull ConstraintLayout editLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivBeauty, @NonNull ImageView ivCameraSwitch,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivMask,
      @NonNull ImageView ivPreview, @NonNull ConstraintLayout ivSwitch,
      @NonNull ConstraintLayout ivThemeFlash, @NonNull ImageView ivTick,
      @NonNull ImageView ivTransition, @NonNull MSLiveWindow liveWindow,
      @NonNull ConstraintLayout maskLayout, @NonNull RecyclerView maskRecyclerview,
      @NonNull LinearLayout previewLayout, @NonNull RelativeLayout progressLayout,
      @NonNull CardView sideLayout, @NonNull CaptureProgressView startRecordingImage,
      @NonNull ImageView themeIvInfo, @NonNull TextView themeTvInfo, @NonNull TextView tvBeauty,
      @NonNull TextView tvEdit, @NonNull TextView tvFlashLight, @NonNull TextView tvMask,
      @NonNull TextView tvTransition) {
    this.rootView = rootView;
    this.beautyLayout = beautyLayout;
    this.beautyRecyclerview = beautyRecyclerview;
    this.captureBottomLayout = captureBottomLayout;
    this.clipLines = clipLines;
    this.deleteLayout = deleteLayout;
    this.editLayout = editLayout;
    this.ivBack = ivBack;
    this.ivBeauty = ivBeauty;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivMask = ivMask;
    this.ivPreview = ivPreview;
    this.ivSwitch = ivSwitch;
    this.ivThemeFlash = ivThemeFlash;
    this.ivTick = ivTick;
    this.ivTransition = ivTransition;
    this.liveWindow = liveWindow;
    this.maskLayout = maskLayout;
    this.maskRecyclerview = maskRecyclerview;
    this.previewLayout = previewLayout;
    this.progressLayout = progressLayout;
    this.sideLayout = sideLayout;
    this.startRecordingImage = startRecordingImage;
    this.themeIvInfo = themeIvInfo;
    this.themeTvInfo = themeTvInfo;
    this.tvBeauty = tvBeauty;
    this.tvEdit = tvEdit;
    this.tvFlashLight = tvFlashLight;
    this.tvMask = tvMask;
    this.tvTransition = tvTransition;
  }

  /**
   * Returns the same root instance that bind received, cast to RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is attached to nothing and
    // LayoutInflater builds no layout params for it from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root rather than the parent;
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_theme_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeCaptureBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a check breaks out of the labeled block it still
    // holds the id of the view that was not found.
    int id;
    missingId: {
      // Lookups follow this fixed order, so with several ids missing the exception names the
      // earliest, for example beautyLayout before beautyRecyclerview.
      id = R.id.beautyLayout;
      ConstraintLayout beautyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (beautyLayout == null) {
        break missingId;
      }

      id = R.id.beautyRecyclerview;
      RecyclerView beautyRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (beautyRecyclerview == null) {
        break missingId;
      }

      // Ids in this layout mix snake_case and camelCase; each R.id name here must match the layout
      // exactly, as with capture_bottom_layout feeding captureBottomLayout.
      id = R.id.capture_bottom_layout;
      RelativeLayout captureBottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (captureBottomLayout == null) {
        break missingId;
      }

      id = R.id.clip_lines;
      // If the view under clip_lines exists but is not a ClipLineView, this cast throws
      // ClassCastException instead of the missing-view exception.
      ClipLineView clipLines = (ClipLineView) ViewBindings.findChildViewById(rootView, id);
      if (clipLines == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      LinearLayout deleteLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.editLayout;
      ConstraintLayout editLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBeauty;
      ImageView ivBeauty = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBeauty == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitch;
      ImageView ivCameraSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // Cast to ConstraintLayout, so the iv_switch view must be a ConstraintLayout or a subclass
      // of it.
      id = R.id.iv_switch;
      ConstraintLayout ivSwitch = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_theme_flash;
      ConstraintLayout ivThemeFlash = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivThemeFlash == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.ivTransition;
      ImageView ivTransition = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTransition == null) {
        break missingId;
      }

      id = R.id.liveWindow;
      // Cast to MSLiveWindow; a missing view breaks out like the rest, while a view of the wrong
      // type throws ClassCastException.
      MSLiveWindow liveWindow = (MSLiveWindow) ViewBindings.findChildViewById(rootView, id);
      if (liveWindow == null) {
        break missingId;
      }

      id = R.id.maskLayout;
      ConstraintLayout maskLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.maskRecyclerview;
      RecyclerView maskRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (maskRecyclerview == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      LinearLayout previewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.sideLayout;
      // Cast to CardView, so the layout must use CardView or a subclass under sideLayout.
      CardView sideLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = R.id.startRecordingImage;
      CaptureProgressView startRecordingImage = (CaptureProgressView) ViewBindings.findChildViewById(rootView, id);
      if (startRecordingImage == null) {
        break missingId;
      }

      id = R.id.theme_iv_info;
      ImageView themeIvInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (themeIvInfo == null) {
        break missingId;
      }

      id = R.id.theme_tv_info;
      TextView themeTvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (themeTvInfo == null) {
        break missingId;
      }

      id = R.id.tvBeauty;
      TextView tvBeauty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBeauty == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvFlashLight;
      TextView tvFlashLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlashLight == null) {
        break missingId;
      }

      id = R.id.tvMask;
      TextView tvMask = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.tvTransition;
      TextView tvTransition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransition == null) {
        break missingId;
      }

      // Reached only when all 31 lookups found a view; the root cast to RelativeLayout runs last,
      // so a root of another type fails only after every child was found.
      return new ThemeCaptureBinding((RelativeLayout) rootView, beautyLayout, beautyRecyclerview,
          captureBottomLayout, clipLines, deleteLayout, editLayout, ivBack, ivBeauty, ivCameraSwitch,
          ivDelete, ivEdit, ivMask, ivPreview, ivSwitch, ivThemeFlash, ivTick, ivTransition,
          liveWindow, maskLayout, maskRecyclerview, previewLayout, progressLayout, sideLayout,
          startRecordingImage, themeIvInfo, themeTvInfo, tvBeauty, tvEdit, tvFlashLight, tvMask,
          tvTransition);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
