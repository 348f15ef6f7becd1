/*
 * Binds the view_theme_preview layout to typed final fields: a ConstraintLayout root and
 * twenty-five required children, among them an ExoPlayer PlayerView, an appcompat Toolbar, and
 * CardView, RelativeLayout, LinearLayout, ImageView and TextView instances. inflate builds the
 * tree from the layout, optionally adds it to a parent, and passes the root to bind. bind looks
 * each child up by id in a fixed order and calls the private constructor only when all are found.
 * The first id not found is reported by resource name in a NullPointerException, so an instance
 * never holds a null field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

public final class ViewThemePreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checkIcon16x9;

  @NonNull
  public final ImageView checkIcon21x9;

  @NonNull
  public final ImageView checkIcon9x16;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final ImageView ivShots;

  /**
   * Typed as the ExoPlayer PlayerView, so the element with id videoView must be that class or a
   * subclass; any other view type makes bind throw ClassCastException.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final RelativeLayout midLayout;

  @NonNull
  public final RelativeLayout previewCheck16;

  @NonNull
  public final RelativeLayout previewCheck21;

  @NonNull
  public final RelativeLayout previewCheck9;

  @NonNull
  public final RelativeLayout previewCheck921;

  @NonNull
  public final ImageView previewCheck921Icon;

  @NonNull
  public final TextView startCapture;

  @NonNull
  public final TextView themeDuration;

  @NonNull
  public final TextView themeName;

  @NonNull
  public final LinearLayout themeTypeSelectLayout;

  /**
   * This is the appcompat Toolbar; a platform android.widget.Toolbar with the same id would fail
   * the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv169;

  @NonNull
  public final TextView tv219;

  @NonNull
  public final TextView tv916;

  @NonNull
  public final TextView tv921;

  @NonNull
  public final TextView shotsText;

  /**
   * Parameters follow the order of the lookups in bind, with the root first; each is stored
   * unchanged.
   */
  private ViewThemePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull CardView cardView, @NonNull ImageView checkIcon16x9,
      @NonNull ImageView checkIcon21x9, @NonNull ImageView checkIcon9x16, @NonNull ImageView closeIcon,
      @NonNull ImageView ivDuration, @NonNull ImageView ivShots, @NonNull PlayerView videoView,
      @NonNull RelativeLayout midLayout, @NonNull RelativeLayout previewCheck16,
      @NonNull RelativeLayout previewCheck21, @NonNull RelativeLayout previewCheck9,
      @NonNull RelativeLayout previewCheck921, @NonNull ImageView previewCheck921Icon,
      @NonNull TextView startCapture, @NonNull TextView themeDuration,
      @NonNull TextView themeName, @NonNull LinearLayout themeTypeSelectLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tv169, @NonNull TextView tv219,
      @NonNull TextView tv916, @NonNull TextView tv921, @NonNull TextView shotsText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.checkIcon16x9 = checkIcon16x9;
    this.checkIcon21x9 = checkIcon21x9;
    this.checkIcon9x16 = checkIcon9x16;
    this.closeIcon = closeIcon;
    this.ivDuration = ivDuration;
    this.ivShots = ivShots;
    this.videoView = videoView;
    this.midLayout = midLayout;
    this.previewCheck16 = previewCheck16;
    this.previewCheck21 = previewCheck21;
    this.previewCheck9 = previewCheck9;
    this.previewCheck921 = previewCheck921;
    this.previewCheck921Icon = previewCheck921Icon;
    this.startCapture = startCapture;
    this.themeDuration = themeDuration;
    this.themeName = themeName;
    this.themeTypeSelectLayout = themeTypeSelectLayout;
    this.toolbar = toolbar;
    this.tv169 = tv169;
    this.tv219 = tv219;
    this.tv916 = tv916;
    this.tv921 = tv921;
    this.shotsText = shotsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent; the parent
    // only supplies layout params. When attachToParent is true the parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.view_theme_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root is already in the parent if a lookup then fails and
    // throws.
    return bind(root);
  }

  @NonNull
  public static ViewThemePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      // findChildViewById walks the children of rootView and their subtrees, never rootView
      // itself. If rootView is not a ViewGroup, it returns null and binding fails here on
      // bottom_layout.
      LinearLayout bottomLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkIcon16x9;
      // Where an id occurs more than once, findChildViewById returns the match from the first
      // child subtree that contains it.
      ImageView checkIcon16x9 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon16x9 == null) {
        break missingId;
      }

      id = R.id.checkIcon21x9;
      ImageView checkIcon21x9 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon21x9 == null) {
        break missingId;
      }

      id = R.id.checkIcon9x16;
      ImageView checkIcon9x16 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon9x16 == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivDuration;
      ImageView ivDuration = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.ivShots;
      ImageView ivShots = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivShots == null) {
        break missingId;
      }

      id = R.id.videoView;
      // PlayerView is looked up like any other view; this bind step does not attach a player to
      // it.
      PlayerView videoView = (PlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.mid_layout;
      RelativeLayout midLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (midLayout == null) {
        break missingId;
      }

      id = R.id.preview_check_16;
      RelativeLayout previewCheck16 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewCheck16 == null) {
        break missingId;
      }

      id = R.id.preview_check_21;
      RelativeLayout previewCheck21 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewCheck21 == null) {
        break missingId;
      }

      id = R.id.preview_check_9;
      RelativeLayout previewCheck9 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewCheck9 == null) {
        break missingId;
      }

      id = R.id.preview_check_9_21;
      // The message names the resource, not the field: a missing previewCheck921 is reported as
      // :id/preview_check_9_21, while previewCheck921Icon is reported under its own id
      // previewCheck921Icon.
      RelativeLayout previewCheck921 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewCheck921 == null) {
        break missingId;
      }

      id = R.id.previewCheck921Icon;
      ImageView previewCheck921Icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewCheck921Icon == null) {
        break missingId;
      }

      id = R.id.start_capture;
      TextView startCapture = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (startCapture == null) {
        break missingId;
      }

      id = R.id.theme_duration;
      TextView themeDuration = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (themeDuration == null) {
        break missingId;
      }

      id = R.id.theme_name;
      TextView themeName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (themeName == null) {
        break missingId;
      }

      id = R.id.theme_type_select_layout;
      LinearLayout themeTypeSelectLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (themeTypeSelectLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The lookups are independent walks from rootView, so their order changes only which absent
      // id is reported first, not which views are found.
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_16_9;
      TextView tv169 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tv169 == null) {
        break missingId;
      }

      id = R.id.tv_21_9;
      TextView tv219 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tv219 == null) {
        break missingId;
      }

      id = R.id.tv_9_16;
      TextView tv916 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tv916 == null) {
        break missingId;
      }

      id = R.id.tv_9_21;
      TextView tv921 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tv921 == null) {
        break missingId;
      }

      id = R.id.shotsText;
      // shotsText is the last lookup; if it alone is absent, the twenty-four earlier views were
      // found and are dropped when the exception is thrown.
      TextView shotsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shotsText == null) {
        break missingId;
      }

      // Only reached after all twenty-five lookups return views. The root cast happens here, after
      // the child checks, so a wrong root type surfaces as ClassCastException only when every
      // child exists.
      return new ViewThemePreviewBinding((ConstraintLayout) rootView, bottomLayout, cardView, checkIcon16x9,
          checkIcon21x9, checkIcon9x16, closeIcon, ivDuration, ivShots, videoView, midLayout, previewCheck16,
          previewCheck21, previewCheck9, previewCheck921, previewCheck921Icon, startCapture,
          themeDuration, themeName, themeTypeSelectLayout, toolbar, tv169, tv219, tv916, tv921,
          shotsText);
    }
    // id still holds the lookup that failed, for example R.id.toolbar when the nineteen earlier
    // lookups succeeded. getResourceName turns it into a package:id/toolbar string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
