/*
 * Binds a transition list item whose root is a RelativeLayout holding two cards, two images and a
 * name text. inflate inflates video_transitions_item without attaching, optionally adds it to the
 * parent, and passes it to bind. bind looks up the children in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import com.jet.wakau.R;

public final class VideoTransitionItemBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView transitionImage;

  @NonNull
  public final RelativeLayout transitionLayout;

  @NonNull
  public final CardView transitionCardView;

  @NonNull
  public final TextView itemNameText;

  private VideoTransitionItemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull CardView itemCardView, @NonNull ImageView itemImage,
      @NonNull ImageView transitionImage, @NonNull RelativeLayout transitionLayout,
      @NonNull CardView transitionCardView, @NonNull TextView itemNameText) {
    this.rootLayout = rootLayout;
    this.itemCardView = itemCardView;
    this.itemImage = itemImage;
    this.transitionImage = transitionImage;
    this.transitionLayout = transitionLayout;
    this.transitionCardView = transitionCardView;
    this.itemNameText = itemNameText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VideoTransitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null if attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.video_transitions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTransitionItemBinding bind(@NonNull View rootView) {
    // Holds the id of the required child currently being looked up, for the error message
    int id;
    missingId: {
      // Each lookup records its id before searching, so the error after a break names the failed
      // view. For example, a layout without tvItemName passes the first four steps and reports
      // tvItemName.
      id = R.id.itemCardview;
      CardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.ivTransition;
      ImageView transitionImage = ViewBindings.findChildViewById(rootView, id);
      if (transitionImage == null) {
        break missingId;
      }

      // transitionLayout is the root itself, so it and rootLayout are the same object and no id
      // lookup is needed.
      RelativeLayout transitionLayout = (RelativeLayout) rootView;

      id = R.id.transitionCardview;
      CardView transitionCardView = ViewBindings.findChildViewById(rootView, id);
      if (transitionCardView == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView itemNameText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameText == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new VideoTransitionItemBinding((RelativeLayout) rootView, itemCardView, itemImage, transitionImage, transitionLayout, transitionCardView, itemNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
