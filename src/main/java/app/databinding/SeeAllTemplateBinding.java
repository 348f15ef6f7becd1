/*
 * Inflates or binds the see-all card layout, whose root is a CardView holding a FrameLayout and a
 * SimpleDraweeView thumbnail. inflate always inflates without attaching and then hands the view to
 * bind. bind throws a NullPointerException naming the first required child it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import androidx.viewbinding.ViewBindings;
import com.jet.wakau.R;

public final class SeeAllTemplateBinding {
  @NonNull
  private final CardView rootCardView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout seeAllLayout;

  @NonNull
  public final SimpleDraweeView thumbnailImage;

  private SeeAllTemplateBinding(@NonNull CardView rootCardView, @NonNull CardView cardView,
      @NonNull FrameLayout seeAllLayout, @NonNull SimpleDraweeView thumbnailImage) {
    this.rootCardView = rootCardView;
    this.cardView = cardView;
    this.seeAllLayout = seeAllLayout;
    this.thumbnailImage = thumbnailImage;
  }

  @NonNull
  public CardView getRoot() {
    return rootCardView;
  }

  @NonNull
  public static SeeAllTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root rather than the
    // parent, which bind needs. Attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.see_all_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllTemplateBinding bind(@NonNull View rootView) {
    // Holds the id of the required child currently being looked up, for the error message
    int id;
    missingId: {
      // The root doubles as the cardView field, so getRoot and cardView return the same object.
      CardView cardView = (CardView) rootView;

      id = R.id.see_all;
      FrameLayout seeAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SimpleDraweeView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      return new SeeAllTemplateBinding((CardView) rootView, cardView, seeAllLayout, thumbnailImage);
    }
    // Only reached after a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
