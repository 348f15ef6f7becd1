/*
 * Binds the activity_template_landing layout, with a ConstraintLayout root, to final typed fields.
 * The one-argument inflate delegates to the three-argument form with no parent, which inflates
 * unattached and calls bind. bind looks up eleven ids in order, then either constructs the binding
 * or throws naming the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class TemplateLandingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final RelativeLayout progressLayout;

  /**
   * Like every other public field here, this one is found by id below the root; only rootView
   * comes from the root itself.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutParent;

  @NonNull
  public final ViewPager templateViewPager;

  /**
   * This constructor is private and called only from bind once all eleven lookups have succeeded,
   * so each field is non-null.
   */
  private TemplateLandingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout btnLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull EditText searchEdit, @NonNull ImageView searchButton,
      @NonNull RelativeLayout progressLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchClear, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabLayoutParent, @NonNull ViewPager templateViewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnLayout = btnLayout;
    this.contentLayout = contentLayout;
    this.searchEdit = searchEdit;
    this.searchButton = searchButton;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.searchClear = searchClear;
    this.tabLayout = tabLayout;
    this.tabLayoutParent = tabLayoutParent;
    this.templateViewPager = templateViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the root's layout
    // attributes from the XML are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the ConstraintLayout itself rather than the parent.
    // A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_template_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id at the failing one. With
      // back_button present but btn_layout absent, the exception names R.id.btn_layout.
      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      FrameLayout btnLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editSearchView;
      EditText searchEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.iv_search_btn;
      ImageView searchButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchViewClear;
      ImageView searchClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_parent;
      LinearLayout tabLayoutParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutParent == null) {
        break missingId;
      }

      id = R.id.template_landing_view_pager;
      ViewPager templateViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (templateViewPager == null) {
        break missingId;
      }

      // The root is cast last, after all lookups; getRoot returns this same object.
      return new TemplateLandingBinding((ConstraintLayout) rootView, backButton, btnLayout,
          contentLayout, searchEdit, searchButton, progressLayout, recyclerView, searchClear,
          tabLayout, tabLayoutParent, templateViewPager);
    }
    // getResourceName resolves the int id to its name for the message, so the NullPointerException
    // carries that name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
