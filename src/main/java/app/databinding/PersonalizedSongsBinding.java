/*
 * Gives typed access to a personalized songs layout with a loader view, a song list and an
 * embedded blank-state layout. The blank state gets its own binding, built from the view found by
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public final class PersonalizedSongsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout loaderView;

  @NonNull
  public final RecyclerView rvPersonalizedSongs;

  /**
   * A nested binding rather than a view; bind creates it from the view with id viewBlankLay.
   */
  @NonNull
  public final BlankStateBinding2 blankLayout;

  private PersonalizedSongsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout loaderView, @NonNull RecyclerView rvPersonalizedSongs,
      @NonNull BlankStateBinding2 blankLayout) {
    this.rootView = rootView;
    this.loaderView = loaderView;
    this.rvPersonalizedSongs = rvPersonalizedSongs;
    this.blankLayout = blankLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizedSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Needs a non-null parent when attachToParent is true, because the view is added by hand after
    // being inflated unattached.
    View root = inflater.inflate(R.layout.md_personalized_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizedSongsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loader_view;
      RelativeLayout loaderView = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.rvPersonalizedSongs;
      RecyclerView rvPersonalizedSongs = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvPersonalizedSongs == null) {
        break missingId;
      }

      id = R.id.viewBlankLay;
      // Looked up as a plain View, because only the nested binding needs its real type.
      View viewBlankLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewBlankLay == null) {
        break missingId;
      }
      // Built only after the lookup succeeds, so a missing viewBlankLay is reported by this class.
      // Views missing inside the nested layout are left to BlankStateBinding2.bind.
      BlankStateBinding2 blankLayout = BlankStateBinding2.bind(viewBlankLay);

      return new PersonalizedSongsBinding((ConstraintLayout) rootView, loaderView,
          rvPersonalizedSongs, blankLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
