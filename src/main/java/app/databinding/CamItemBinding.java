/*
 * View binding for the wk_cam_item layout, whose root is a CardView holding one required TextView:
 * inflate creates the view and passes its root to bind, which finds the text view by id or throws
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class CamItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvName;

  private CamItemBinding(@NonNull CardView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CamItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps the item view as the returned root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wk_cam_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CamItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding a view with another root type throws
      // ClassCastException.
      return new CamItemBinding((CardView) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
