/*
 * Binds the views of the image_preview_sheet layout to typed final fields. inflate creates the
 * tree from that layout, adds it to the parent when asked, and passes the root to bind. bind finds
 * six required children by id and builds the instance; if any is absent, a NullPointerException
 * names the first one in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;

public final class ImagePreviewSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout imageTopLayout;

  @NonNull
  public final ImageView ivCapturedImage;

  @NonNull
  public final ImageView ivCapturedImagePreview;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivShare is typed as a CardView, not an ImageView, so the view with that id must be a CardView
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final CardView ivShare;

  @NonNull
  public final TextView tvOk;

  private ImagePreviewSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout imageTopLayout, @NonNull ImageView ivCapturedImage,
      @NonNull ImageView ivCapturedImagePreview, @NonNull ImageView ivClose,
      @NonNull CardView ivShare, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.imageTopLayout = imageTopLayout;
    this.ivCapturedImage = ivCapturedImage;
    this.ivCapturedImagePreview = ivCapturedImagePreview;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.tvOk = tvOk;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the inflated root instead of the
    // parent. Attaching is then done by addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.image_preview_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root stays in the parent if a lookup then fails.
    return bind(root);
  }

  @NonNull
  public static ImagePreviewSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageTopLayout;
      // Each lookup searches the children of rootView, not rootView itself. The checks run in
      // field order, so if both imageTopLayout and tvOk are absent, only imageTopLayout is
      // reported.
      FrameLayout imageTopLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageTopLayout == null) {
        break missingId;
      }

      id = R.id.ivCapturedImage;
      ImageView ivCapturedImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCapturedImage == null) {
        break missingId;
      }

      id = R.id.ivCapturedImagePreview;
      ImageView ivCapturedImagePreview = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCapturedImagePreview == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivShare;
      CardView ivShare = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root is cast only after all six children are found.
      return new ImagePreviewSheetBinding((ConstraintLayout) rootView, imageTopLayout,
          ivCapturedImage, ivCapturedImagePreview, ivClose, ivShare, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
