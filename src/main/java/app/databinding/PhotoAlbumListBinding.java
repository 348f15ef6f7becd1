package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

/**
 * Binds activity_photo_album_list. Field names differ from the XML ids (ivClose becomes closeIcon,
 * rvPhotoAlbum becomes photoAlbumRecyclerView), so renaming an id means editing the lookups in
 * bind, not the fields.
 */
public final class PhotoAlbumListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final ConstraintLayout progressBarLayout;

  @NonNull
  public final RecyclerView photoAlbumRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private PhotoAlbumListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull LottieAnimationView progressBar, @NonNull ConstraintLayout progressBarLayout,
      @NonNull RecyclerView photoAlbumRecyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.photoAlbumRecyclerView = photoAlbumRecyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_photo_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAlbumListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before checking, so the exception names the first missing view in
    // this order.
    missingId: {
      id = R.id.ivClose;
      ImageView closeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLay;
      ConstraintLayout progressBarLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.rvPhotoAlbum;
      RecyclerView photoAlbumRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumRecyclerView == null) {
        break missingId;
      }

      // The id is toolBar with a capital B, while the field is toolbar.
      id = R.id.toolBar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView toolbarTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast.
      return new PhotoAlbumListBinding((ConstraintLayout) rootView, closeIcon, progressBar,
          progressBarLayout, photoAlbumRecyclerView, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
