/*
 * Binds the template list carousel screen. inflate loads activity_template_list_carousel and
 * passes the root to bind, which finds eight required children by id in a fixed order and stores
 * them, with the root, in an immutable holder. A missing child ends binding with a
 * NullPointerException that names the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.jet.wakau.R;

/**
 * Unlike the view fields, rootView is private and exposed only through getRoot.
 */
public final class TemplateListCarouselBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView templateCategoryName;

  @NonNull
  public final TextView templateCounts;

  @NonNull
  public final ViewPager2 templateDemoVideoPager;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final Button useTemplateButton;

  @NonNull
  public final ConstraintLayout useTemplateLayout;

  private TemplateListCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout progressLayout,
      @NonNull TextView templateCategoryName, @NonNull TextView templateCounts,
      @NonNull ViewPager2 templateDemoVideoPager, @NonNull ConstraintLayout toolbarLayout,
      @NonNull Button useTemplateButton, @NonNull ConstraintLayout useTemplateLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressLayout = progressLayout;
    this.templateCategoryName = templateCategoryName;
    this.templateCounts = templateCounts;
    this.templateDemoVideoPager = templateDemoVideoPager;
    this.toolbarLayout = toolbarLayout;
    this.useTemplateButton = useTemplateButton;
    this.useTemplateLayout = useTemplateLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params that a parent would supply are
    // not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with attach set to false, so the returned
    // view is the layout root. A null parent with attachToParent set to true throws on addView.
    View root = inflater.inflate(R.layout.activity_template_list_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListCarouselBinding bind(@NonNull View rootView) {
    // Holds the id of the required child currently being looked up, for the error message
    int id;
    // Each lookup assigns id before searching, so after a break id names the view that failed. For
    // example, if only useTemplateLayout is missing, the seven earlier lookups succeed and the
    // message names use_template_layout.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.template_category_name;
      TextView templateCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (templateCategoryName == null) {
        break missingId;
      }

      id = R.id.template_counts;
      TextView templateCounts = ViewBindings.findChildViewById(rootView, id);
      if (templateCounts == null) {
        break missingId;
      }

      id = R.id.templateDemoVideoPager;
      ViewPager2 templateDemoVideoPager = ViewBindings.findChildViewById(rootView, id);
      if (templateDemoVideoPager == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.use_template_button;
      Button useTemplateButton = ViewBindings.findChildViewById(rootView, id);
      if (useTemplateButton == null) {
        break missingId;
      }

      id = R.id.use_template_layout;
      ConstraintLayout useTemplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (useTemplateLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws a
      // ClassCastException even when every child is present.
      return new TemplateListCarouselBinding((ConstraintLayout) rootView, backButton, progressLayout, templateCategoryName, templateCounts, templateDemoVideoPager, toolbarLayout, useTemplateButton, useTemplateLayout);
    }
    // Runs only after a break and turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
