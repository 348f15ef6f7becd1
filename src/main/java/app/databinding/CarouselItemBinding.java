/*
 * Binds the item_carousel layout. inflate builds the view tree without attaching it and adds it to
 * the parent only when asked. bind then finds the one required ImageView by ID and wraps it with
 * the ConstraintLayout root, throwing at once if it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class CarouselItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the ID ivThumbnail, not thumbnail, so renaming that ID in the layout means
   * changing bind as well.
   */
  public final ImageView thumbnail;

  private CarouselItemBinding(ConstraintLayout rootView, ImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CarouselItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; attachment happens
    // only through addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CarouselItemBinding bind(View rootView) {
    // Reports the ID of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.ivThumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new CarouselItemBinding((ConstraintLayout) rootView, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
