/*
 * Binds activity_edit_template, a ConstraintLayout root with a toolbar row (back button, heading,
 * next button), a ViewPager2, a progress overlay and a share container. The one-argument inflate
 * passes no parent. The three-argument form builds the tree detached, attaches it on request and
 * hands the root to bind, which checks seven IDs in turn and throws on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jet.wakau.R;

public final class EditTemplateBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  /**
   * Bound from the ID editTemplateHeading, and pager from editTemplatePager; these field names do
   * not follow the IDs, so searching for the field name will not find the layout entry.
   */
  public final TextView headingText;

  public final ViewPager2 pager;

  public final TextView nextButton;

  /**
   * A RelativeLayout in the layout; changing that view's type there without updating this field
   * makes bind throw ClassCastException.
   */
  public final RelativeLayout progressLayout;

  public final FrameLayout shareLayout;

  public final ConstraintLayout toolbarLayout;

  private EditTemplateBinding(ConstraintLayout rootView, ImageView backButton,
      TextView headingText, ViewPager2 pager, TextView nextButton,
      RelativeLayout progressLayout, FrameLayout shareLayout,
      ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headingText = headingText;
    this.pager = pager;
    this.nextButton = nextButton;
    this.progressLayout = progressLayout;
    this.shareLayout = shareLayout;
    this.toolbarLayout = toolbarLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditTemplateBinding inflate(LayoutInflater inflater) {
    // With a null parent no container supplies layout params, and false keeps addView from ever
    // being called on null.
    return inflate(inflater, null, false);
  }

  public static EditTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTemplateBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookup order matches the constructor's argument order. When only toolbar_layout is missing,
    // all six earlier views are found first and the error names toolbar_layout.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.editTemplateHeading;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.editTemplatePager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      FrameLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so it gets no ID check; it must be a
      // ConstraintLayout.
      return new EditTemplateBinding((ConstraintLayout) rootView, backButton, headingText, pager,
          nextButton, progressLayout, shareLayout, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
