/*
 * Gives typed access to a trending music layout with an image, a heading and a list under a
 * ConstraintLayout root. The binding is made by inflating the layout or by binding an existing
 * view.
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

public final class TrendingMusicBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrendingMusic;

  @NonNull
  public final RecyclerView trendingMusicRecyclerView;

  @NonNull
  public final TextView tvHeading;

  private TrendingMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrendingMusic,
      @NonNull RecyclerView trendingMusicRecyclerView, @NonNull TextView tvHeading) {
    this.rootView = rootView;
    this.ivTrendingMusic = ivTrendingMusic;
    this.trendingMusicRecyclerView = trendingMusicRecyclerView;
    this.tvHeading = tvHeading;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.trending_music_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ivTrendingMusic, then trendingMusicRecyclerView, then tvHeading. The first null ends
   * the block with id still set to that view, and the code after the block throws a
   * NullPointerException naming it.
   */
  @NonNull
  public static TrendingMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivTrendingMusic;
      ImageView ivTrendingMusic = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivTrendingMusic == null) {
        break missingId;
      }

      id = R.id.trendingMusicRecyclerView;
      RecyclerView trendingMusicRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (trendingMusicRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      // Reached only when all three views were found; rootView must itself be a ConstraintLayout
      // or the cast throws.
      return new TrendingMusicBinding((ConstraintLayout) rootView, ivTrendingMusic,
          trendingMusicRecyclerView, tvHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
