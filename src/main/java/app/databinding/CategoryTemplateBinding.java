/*
 * Binds the category template layout, whose root is a ConstraintLayout holding one RecyclerView.
 * inflate builds the view tree without attaching it, adds it to the parent only on request, then
 * hands it to bind. bind looks up the RecyclerView and either wraps both views in a binding or
 * throws an exception that names the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public final class CategoryTemplateBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  private CategoryTemplateBinding(ConstraintLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static CategoryTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters while the
    // attachToParent flag alone decides whether the view is added. parent must be non-null when
    // that flag is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_template_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CategoryTemplateBinding bind(View rootView) {
    // The lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CategoryTemplateBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
