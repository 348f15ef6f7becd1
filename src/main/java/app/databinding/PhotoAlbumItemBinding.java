/*
 * View binding for the standard_photo_album_item layout: inflate builds the view tree and passes
 * its root to bind, which checks six child views by id in a fixed order and builds an immutable
 * holder from them and the root. The first id not found ends the lookup and is reported by name in
 * a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class PhotoAlbumItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  /**
   * Refers to the same view as rootView, because bind passes the root for both, so the layout root
   * is also reachable through this public field.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RecyclerView rvTheme;

  /**
   * Filled from the view with id templateLoadingAnimation; the field name differs from the id.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvViewAll;

  @NonNull
  public final ConstraintLayout viewAllLayout;

  private PhotoAlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
      @NonNull ConstraintLayout containerLayout, @NonNull RecyclerView rvTheme,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView tvHeading,
      @NonNull TextView tvViewAll, @NonNull ConstraintLayout viewAllLayout) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.containerLayout = containerLayout;
    this.rvTheme = rvTheme;
    this.loadingAnimation = loadingAnimation;
    this.tvHeading = tvHeading;
    this.tvViewAll = tvViewAll;
    this.viewAllLayout = viewAllLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the item layout as the returned root; if attachToParent is
    // true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.standard_photo_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMore;
      ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // The container is the root itself, not a child, so it needs no lookup; findChildViewById
      // searches only below the root and would not match the root's own id. This cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.rvTheme;
      RecyclerView rvTheme = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }

      id = R.id.templateLoadingAnimation;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      TextView tvViewAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.viewAllLayout;
      ConstraintLayout viewAllLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewAllLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; the argument order must match the private
      // constructor's parameters.
      return new PhotoAlbumItemBinding((ConstraintLayout) rootView, ivMore, containerLayout,
          rvTheme, loadingAnimation, tvHeading, tvViewAll, viewAllLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
