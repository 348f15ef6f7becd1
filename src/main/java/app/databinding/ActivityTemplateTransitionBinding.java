/*
 * Binds the views of the activity_template_transition layout to typed final fields. inflate builds
 * the view tree from that layout, optionally adds it to a parent, and hands the root to bind. bind
 * looks up nine required children by id and passes them with the root to the private constructor.
 * bind can also be called on its own with a root inflated elsewhere. A missing child stops binding
 * with a NullPointerException, so a constructed instance always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jet.wakau.R;

public final class ActivityTemplateTransitionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final RecyclerView transitionRecyclerView;

  @NonNull
  public final FrameLayout imageTransitionLayout;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout useTemplateLayout;

  private ActivityTemplateTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView saveButton,
      @NonNull RecyclerView transitionRecyclerView, @NonNull FrameLayout imageTransitionLayout,
      @NonNull RelativeLayout progressLayout, @NonNull ViewPager2 viewPager,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView titleText,
      @NonNull ConstraintLayout useTemplateLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.transitionRecyclerView = transitionRecyclerView;
    this.imageTransitionLayout = imageTransitionLayout;
    this.progressLayout = progressLayout;
    this.viewPager = viewPager;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.useTemplateLayout = useTemplateLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from the root's layout_ attributes;
    // whatever container the root is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root rather than the
    // parent, while a non-null parent is still used to build matching layout params. When
    // attachToParent is true the parent must be non-null, because addView is then called on it by
    // hand.
    View root = inflater.inflate(R.layout.activity_template_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateTransitionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches only the children of rootView and their subtrees, so the root
      // itself never matches an id, and a root that is not a ViewGroup yields null already on this
      // first lookup.
      ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.transitionRecyclerView;
      RecyclerView transitionRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (transitionRecyclerView == null) {
        break missingId;
      }

      id = R.id.image_transition_layout;
      FrameLayout imageTransitionLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageTransitionLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.use_template_layout;
      ConstraintLayout useTemplateLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (useTemplateLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityTemplateTransitionBinding((ConstraintLayout) rootView, backButton,
          saveButton, transitionRecyclerView, imageTransitionLayout, progressLayout, viewPager,
          toolbarLayout, titleText, useTemplateLayout);
    }
    // getResourceName turns the id into a package:id/entry name, so if saveButton is absent the
    // message ends with :id/saveButton; only the first absent id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
