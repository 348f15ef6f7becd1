/*
 * Collects the seven required children of the trending personalized song layout into typed final
 * fields alongside its ConstraintLayout root. inflate builds the layout and passes the new root to
 * bind; bind may also be called on an already inflated view. bind finds each child by id in a
 * fixed order and constructs the object only when all are present; otherwise it throws with the
 * resource name of the first missing one. After construction, nothing in the class changes its
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class TrendingPersonalizedSongBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTrendingMusic;

  @NonNull
  public final RecyclerView trendingPersonalizedRecyclerView;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvViewAll;

  @NonNull
  public final ConstraintLayout viewAllLayout;

  private TrendingPersonalizedSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivMore, @NonNull ImageView ivTrendingMusic,
      @NonNull RecyclerView trendingPersonalizedRecyclerView, @NonNull TextView tvHeading,
      @NonNull TextView tvViewAll, @NonNull ConstraintLayout viewAllLayout) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivMore = ivMore;
    this.ivTrendingMusic = ivTrendingMusic;
    this.trendingPersonalizedRecyclerView = trendingPersonalizedRecyclerView;
    this.tvHeading = tvHeading;
    this.tvViewAll = tvViewAll;
    this.viewAllLayout = viewAllLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingPersonalizedSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root, not parent, which is the view
    // bind must receive. parent only contributes layout params here and must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.trending_personalized_song_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingPersonalizedSongBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception below.
    int id;
    // Each lookup stores its id before searching, so a null result breaks to the throw below with
    // the matching id. Checks go from ivBackground to viewAllLayout, and only the first missing id
    // in that order is reported.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivTrendingMusic;
      ImageView ivTrendingMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendingMusic == null) {
        break missingId;
      }

      id = R.id.trendingPersonalizedRecyclerView;
      RecyclerView trendingPersonalizedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trendingPersonalizedRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.viewAllLayout;
      ConstraintLayout viewAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewAllLayout == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all seven children have been found.
      return new TrendingPersonalizedSongBinding((ConstraintLayout) rootView, ivBackground, ivMore,
          ivTrendingMusic, trendingPersonalizedRecyclerView, tvHeading, tvViewAll, viewAllLayout);
    }
    // The numeric id is converted to its resource name so that the exception names the view that
    // the layout must declare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
