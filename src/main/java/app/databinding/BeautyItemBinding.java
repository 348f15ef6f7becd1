/*
 * View binding for the wk_beauty_item layout: inflate builds the view tree and passes its root to
 * bind, which looks up four child views by id and wraps them with the root in an immutable holder.
 * bind can also run on a view inflated elsewhere, and throws NullPointerException naming the first
 * id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class BeautyItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayoutCompat selectedView;

  private BeautyItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull CardView itemCard,
      @NonNull ImageView itemImage, @NonNull TextView itemName,
      @NonNull LinearLayoutCompat selectedView) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.selectedView = selectedView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BeautyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the returned view is the item root rather
    // than the parent; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.wk_beauty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeautyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a check breaks out of this labeled block,
    // id still holds the missing view's id for the message below.
    missingId: {
      // Ids differ from field names: fxItemCardView, ivItem, tvName and viewSelected fill
      // itemCard, itemImage, itemName and selectedView.
      id = R.id.fxItemCardView;
      CardView itemCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView itemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      LinearLayoutCompat selectedView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      return new BeautyItemBinding((LinearLayoutCompat) rootView, itemCard, itemImage, itemName,
          selectedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
