/*
 * Gives typed access to the views of the favourite template screen: the blank state header,
 * description, icon, retry text and their container, a loading animation, a progress layout, a
 * recycler view and a no-data text. Callers get an instance from inflate, which inflates the
 * layout and forwards its root to bind, or from bind on a view that is already inflated. bind
 * resolves all nine child ids in turn and builds the object only when each one is found, so the
 * public fields are never null afterward.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class FavouriteTemplateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blankStateDescription;

  @NonNull
  public final TextView blankStateHeader;

  @NonNull
  public final ImageView blankStateIcon;

  @NonNull
  public final ConstraintLayout blankStateLayout;

  @NonNull
  public final TextView blankStateRetry;

  @NonNull
  public final LottieAnimationView loadAnimation;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNoData;

  /**
   * Reached only from bind once all nine lookups have succeeded; it stores references and does no
   * checking of its own.
   */
  private FavouriteTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blankStateDescription, @NonNull TextView blankStateHeader,
      @NonNull ImageView blankStateIcon, @NonNull ConstraintLayout blankStateLayout,
      @NonNull TextView blankStateRetry, @NonNull LottieAnimationView loadAnimation,
      @NonNull RelativeLayout progressLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.blankStateDescription = blankStateDescription;
    this.blankStateHeader = blankStateHeader;
    this.blankStateIcon = blankStateIcon;
    this.blankStateLayout = blankStateLayout;
    this.blankStateRetry = blankStateRetry;
    this.loadAnimation = loadAnimation;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires, while
    // parent still supplies layout params; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favourite_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteTemplateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception below.
    int id;
    // A null from any lookup breaks to the code after this block with id set to that lookup's id.
    // The order runs from the blank state views through tvNoData, and only the first missing id in
    // that order is reported.
    missingId: {
      id = R.id.blank_state_description;
      TextView blankStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (blankStateDescription == null) {
        break missingId;
      }

      id = R.id.blank_state_header;
      TextView blankStateHeader = ViewBindings.findChildViewById(rootView, id);
      if (blankStateHeader == null) {
        break missingId;
      }

      id = R.id.blank_state_icon;
      ImageView blankStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (blankStateIcon == null) {
        break missingId;
      }

      id = R.id.blank_state_layout;
      ConstraintLayout blankStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (blankStateLayout == null) {
        break missingId;
      }

      id = R.id.blank_state_retry;
      TextView blankStateRetry = ViewBindings.findChildViewById(rootView, id);
      if (blankStateRetry == null) {
        break missingId;
      }

      id = R.id.load_animation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root is cast here without a lookup, so a root of another type throws
      // ClassCastException at this point rather than a missing-view error.
      return new FavouriteTemplateBinding((ConstraintLayout) rootView, blankStateDescription,
          blankStateHeader, blankStateIcon, blankStateLayout, blankStateRetry, loadAnimation,
          progressLayout, recyclerView, tvNoData);
    }
    // The numeric id is turned back into its resource name so that the message identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
