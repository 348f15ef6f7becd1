/*
 * View binding for the normal sticker list item. inflate creates the layout, and bind resolves
 * four child views by id, stopping at the first one that is missing. The root CardView is used
 * twice, as the private root returned by getRoot and as the public cardView field, so both refer
 * to the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class NormalStickerListItemBinding {
  /**
   * Holds the same object as cardView, reachable only through getRoot.
   */
  @NonNull
  private final CardView cardRoot;

  @NonNull
  public final ConstraintLayout itemCardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView tvItemName;

  private NormalStickerListItemBinding(@NonNull CardView cardRoot,
      @NonNull ConstraintLayout itemCardView, @NonNull ProgressBar progressBar,
      @NonNull CardView cardView, @NonNull ImageView thumbnailImage, @NonNull TextView tvItemName) {
    this.cardRoot = cardRoot;
    this.itemCardView = itemCardView;
    this.progressBar = progressBar;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.tvItemName = tvItemName;
  }

  @NonNull
  public CardView getRoot() {
    return cardRoot;
  }

  @NonNull
  public static NormalStickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view itself when attachToParent is true. Passing
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.normal_sticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalStickerListItemBinding bind(@NonNull View rootView) {
    // Lookups run in the order itemCardview, progress_bar, thumbnail_layout, tvItemName, and id is
    // set before each one, so the exception names the first missing view. A layout lacking both
    // progress_bar and tvItemName reports progress_bar.
    int id;
    missingId: {
      id = R.id.itemCardview;
      ConstraintLayout itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The card is the root itself, so it gets no lookup and no missing check. This cast, like
      // the one in the return, throws ClassCastException if the root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.thumbnail_layout;
      // The id thumbnail_layout must name an ImageView. findChildViewById returns a generic type
      // that is cast on assignment, so a view of another type fails here with ClassCastException.
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new NormalStickerListItemBinding((CardView) rootView, itemCardView, progressBar,
          cardView, thumbnailImage, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
