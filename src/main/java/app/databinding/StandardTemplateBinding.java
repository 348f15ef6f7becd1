/*
 * Binds the standard template layout, a ConstraintLayout root that also serves as containerLayout.
 * The root holds a Lottie progress animation inside its own layout, a photo album list and a
 * no-data text. bind looks up the four children in order and builds the binding only when all are
 * found; otherwise it throws with the name of the first missing id. inflate builds the tree
 * detached and adds it to the parent only on request.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class StandardTemplateBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout containerLayout;

  public final LottieAnimationView progressBar;

  public final ConstraintLayout progressBarLayout;

  public final RecyclerView photoAlbumList;

  public final TextView noDataText;

  private StandardTemplateBinding(ConstraintLayout rootView,
      ConstraintLayout containerLayout, LottieAnimationView progressBar,
      ConstraintLayout progressBarLayout, RecyclerView photoAlbumList,
      TextView noDataText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.photoAlbumList = photoAlbumList;
    this.noDataText = noDataText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StandardTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_standard_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StandardTemplateBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // containerLayout is the root itself, so it needs no lookup and cannot be reported missing.
      // A root that is not a ConstraintLayout fails this cast.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The progress bar is looked up first. If both it and the list were absent, the message
      // would name only progressBar, since the block is left at the first failure.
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
      RecyclerView photoAlbumList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumList == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView noDataText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      return new StandardTemplateBinding((ConstraintLayout) rootView, containerLayout, progressBar,
          progressBarLayout, photoAlbumList, noDataText);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
