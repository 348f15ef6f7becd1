/*
 * Binds the views of the activity_template_list layout, whose root must be a ConstraintLayout.
 * inflate builds the layout and passes its root to bind. bind looks up each required child by id
 * and throws a NullPointerException naming the first one it cannot find; otherwise it returns a
 * holder whose public final fields expose the views. getRoot returns the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public final class ActivityTemplateListBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  /**
   * Looked up under the id constraintLayout3, not under a name matching this field.
   */
  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  public final FrameLayout shareLayout;

  public final TextView templateCategoryName;

  private ActivityTemplateListBinding(ConstraintLayout rootView,
      ImageView backButton, ConstraintLayout contentLayout,
      RecyclerView recyclerView, FrameLayout shareLayout,
      TextView templateCategoryName) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.shareLayout = shareLayout;
    this.templateCategoryName = templateCategoryName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTemplateListBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so no layout params from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, so bind receives the right view, and attaching is then done by hand. If
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateListBinding bind(View rootView) {
    // Every required child must be present; otherwise the missing id is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // error names the first missing view in lookup order.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_layout;
      FrameLayout shareLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.template_category_name;
      TextView templateCategoryName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (templateCategoryName == null) {
        break missingId;
      }

      return new ActivityTemplateListBinding((ConstraintLayout) rootView, backButton,
          contentLayout, recyclerView, shareLayout, templateCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
