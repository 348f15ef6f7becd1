/*
 * Binds carousel_list_item, whose root is a CardView holding a ProgressBar and a circular image.
 * inflate creates the tree without attaching it, adds it to the parent only on request, and hands
 * it to bind. bind looks up the two children by ID in a fixed order and fails on the first one
 * that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CarouselListItemBinding {
  private final CardView rootView;

  public final ProgressBar progress;

  /**
   * Bound from the ID thumbnail_layout; the view there must be a CircleImageView, or the generic
   * lookup's cast throws ClassCastException.
   */
  public final CircleImageView thumbnail;

  private CarouselListItemBinding(CardView rootView, ProgressBar progress,
      CircleImageView thumbnail) {
    this.rootView = rootView;
    this.progress = progress;
    this.thumbnail = thumbnail;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static CarouselListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CarouselListItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      CircleImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The layout's top view must be a CardView; any other root throws ClassCastException here
      // rather than the NullPointerException used for missing children.
      return new CarouselListItemBinding((CardView) rootView, progress, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
