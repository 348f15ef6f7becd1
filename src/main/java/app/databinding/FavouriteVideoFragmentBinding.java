/*
 * View binding for the favourite-video fragment layout. inflate creates the view tree, and bind
 * looks up the blank-state child and the RecyclerView, failing at once with the missing id if
 * either is absent. The root must be a ConstraintLayout, and the blank-state child is wrapped in
 * its own BlankStateBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class FavouriteVideoFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlankStateBinding blankStateBinding;

  @NonNull
  public final RecyclerView favouriteVideoRecycler;

  private FavouriteVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlankStateBinding blankStateBinding,
      @NonNull RecyclerView favouriteVideoRecycler) {
    this.rootView = rootView;
    this.blankStateBinding = blankStateBinding;
    this.favouriteVideoRecycler = favouriteVideoRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params, then adds the
    // root by hand when asked. With attachToParent true, a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_favourite_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteVideoFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break out of the labeled block it still
    // holds the id that was not found. The label and the later String can both be named missingId
    // because labels and variables are separate namespaces in Java.
    int id;
    missingId: {
      id = R.id.blank_state_layout;
      View blankStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (blankStateLayout == null) {
        break missingId;
      }
      // The blank-state view is wrapped before the RecyclerView is checked. If the RecyclerView is
      // then missing, that wrapper is discarded along with the failed bind.
      BlankStateBinding blankStateBinding = BlankStateBinding.bind(blankStateLayout);

      id = R.id.favourite_video_recycler_view;
      RecyclerView favouriteVideoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (favouriteVideoRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FavouriteVideoFragmentBinding((ConstraintLayout) rootView, blankStateBinding,
          favouriteVideoRecycler);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
