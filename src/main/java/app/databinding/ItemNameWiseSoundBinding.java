/*
 * Looks up four child views of the item_name_wise_sound layout by id and keeps them, together with
 * the root, in a final object. inflate builds the layout and passes its root to bind. bind either
 * returns the filled object or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class ItemNameWiseSoundBinding {
  private final ConstraintLayout rootView;

  public final CardView imageLayout;

  public final ConstraintLayout imageLayoutTop;

  public final TextView soundName;

  public final SimpleDraweeView thumbnail;

  /**
   * This is the same object as rootView. It is taken from the root rather than looked up by id, so
   * it is never missing.
   */
  public final ConstraintLayout container;

  private ItemNameWiseSoundBinding(ConstraintLayout rootView,
      CardView imageLayout, ConstraintLayout imageLayoutTop,
      TextView soundName, SimpleDraweeView thumbnail,
      ConstraintLayout container) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageLayoutTop = imageLayoutTop;
    this.soundName = soundName;
    this.thumbnail = thumbnail;
    this.container = container;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemNameWiseSoundBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by addView. Passing true
    // for attachToParent with a null parent therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.item_name_wise_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNameWiseSoundBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image_layout;
      CardView imageLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      // A null lookup breaks out of the labelled block with id still set to this view's id. The
      // throw below turns that id into a resource name.
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_layout_top;
      ConstraintLayout imageLayoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageLayoutTop == null) {
        break missingId;
      }

      id = R.id.sound_name;
      TextView soundName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (soundName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SimpleDraweeView thumbnail = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemNameWiseSoundBinding((ConstraintLayout) rootView, imageLayout, imageLayoutTop,
          soundName, thumbnail, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
