/*
 * Wraps one inflated animation-select item so its card, image, name label and image container can
 * be reached as typed fields instead of repeated lookups. Callers either inflate the item layout
 * through inflate, which hands the new view to bind, or pass an existing root straight to bind.
 * bind resolves every child by id and builds the holder only when all four are present; otherwise
 * it throws an exception naming the id that failed.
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
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class AnimationSelectItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageAsset;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayoutCompat imageContainer;

  private AnimationSelectItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardView cardView, @NonNull ImageView imageAsset, @NonNull TextView nameText,
      @NonNull LinearLayoutCompat imageContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageAsset = imageAsset;
    this.nameText = nameText;
    this.imageContainer = imageContainer;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    // The root is kept private and exposed only through this getter; bind casts it to
    // LinearLayoutCompat, so any other root type fails there with a ClassCastException.
    return rootView;
  }

  @NonNull
  public static AnimationSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the item root; attaching
    // during inflation would make LayoutInflater return parent instead, and bind would search the
    // wrong view. Because the child is attached afterwards, parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.animation_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationSelectItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block to the throw below, so the throw is reached
    // only on a miss. Lookups run in a fixed order, so when several views are absent the first one
    // checked is the one reported.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageAsset;
      ImageView imageAsset = ViewBindings.findChildViewById(rootView, id);
      if (imageAsset == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.viewImage;
      LinearLayoutCompat imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      return new AnimationSelectItemBinding((LinearLayoutCompat) rootView, cardView, imageAsset,
          nameText, imageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
