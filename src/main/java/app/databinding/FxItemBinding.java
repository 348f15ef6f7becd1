/*
 * Binds wk_fx_item, a LinearLayoutCompat root around a card with background and item images, a
 * progress bar, a name label and a selection overlay. inflate produces the tree detached, attaches
 * it if asked, and calls bind. bind resolves six IDs in order and builds the binding only when all
 * of them exist; otherwise it throws, naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class FxItemBinding {
  private final LinearLayoutCompat rootView;

  /**
   * IDs differ from field names here: fxItemCardView, ivBackground, ivItem, pbFilters, tvName and
   * viewSelected feed fxItemCard, backgroundImage, itemImage, progressBar, nameText and
   * selectedView respectively.
   */
  public final CardView fxItemCard;

  public final ImageView backgroundImage;

  public final ImageView itemImage;

  public final ProgressBar progressBar;

  public final TextView nameText;

  /**
   * Typed as ConstraintLayout, so the view at viewSelected must be one; a plain View there fails
   * the lookup's cast.
   */
  public final ConstraintLayout selectedView;

  private FxItemBinding(LinearLayoutCompat rootView, CardView fxItemCard,
      ImageView backgroundImage, ImageView itemImage,
      ProgressBar progressBar, TextView nameText,
      ConstraintLayout selectedView) {
    this.rootView = rootView;
    this.fxItemCard = fxItemCard;
    this.backgroundImage = backgroundImage;
    this.itemImage = itemImage;
    this.progressBar = progressBar;
    this.nameText = nameText;
    this.selectedView = selectedView;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static FxItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wk_fx_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FxItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Example: if pbFilters is missing, the card and both images are found, tvName and
    // viewSelected are skipped, and the exception names pbFilters.
    missingId: {
      id = R.id.fxItemCardView;
      CardView fxItemCard = ViewBindings.findChildViewById(rootView, id);
      if (fxItemCard == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.pbFilters;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      ConstraintLayout selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat for this cast to succeed.
      return new FxItemBinding((LinearLayoutCompat) rootView, fxItemCard, backgroundImage,
          itemImage, progressBar, nameText, selectedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
