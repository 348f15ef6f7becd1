/*
 * Holds typed references to the views of the explore_item layout, whose root is a CardView.
 * inflate creates the view tree and passes it to bind. bind looks up each required child by id,
 * then either builds the binding or throws with the name of the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBindings;

public final class ExploreItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final CircleImageView thumbnail;

  @NonNull
  public final ConstraintLayout selectedLayout;

  private ExploreItemBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ProgressBar progressBar, @NonNull ImageView shareIcon,
      @NonNull CircleImageView thumbnail, @NonNull ConstraintLayout selectedLayout) {
    this.rootView = rootView;
    this.card = card;
    this.progressBar = progressBar;
    this.shareIcon = shareIcon;
    this.thumbnail = thumbnail;
    this.selectedLayout = selectedLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, so bind receives the CardView; the root is then added by hand. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.explore_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup, so card and rootView are the same object.
      // A root that is not a CardView throws ClassCastException here.
      CardView card = (CardView) rootView;

      // id is set before each lookup, so on a break it still holds the id that failed. For
      // example, a missing share_layout leaves id at R.id.share_layout.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_layout;
      ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      CircleImageView thumbnail = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      ConstraintLayout selectedLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      return new ExploreItemBinding((CardView) rootView, card, progressBar, shareIcon, thumbnail,
          selectedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
