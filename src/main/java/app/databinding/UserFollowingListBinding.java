/*
 * Binds the views of the fragment_user_following_list layout, whose root must be a FrameLayout.
 * inflate builds the layout and passes its root to bind, which finds the container, the
 * RecyclerView and the Lottie animation by id. bind throws a NullPointerException naming the first
 * view that is missing. The holder exposes those three views as public final fields and the root
 * through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class UserFollowingListBinding {
  private final FrameLayout rootView;

  public final ConstraintLayout creatorViewContainer;

  /**
   * Bound to the id following_recyclerview; the binding does not configure it.
   */
  public final RecyclerView followingRecyclerView;

  public final LottieAnimationView loadAnimation;

  private UserFollowingListBinding(FrameLayout rootView,
      ConstraintLayout creatorViewContainer,
      RecyclerView followingRecyclerView, LottieAnimationView loadAnimation) {
    this.rootView = rootView;
    this.creatorViewContainer = creatorViewContainer;
    this.followingRecyclerView = followingRecyclerView;
    this.loadAnimation = loadAnimation;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UserFollowingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root is returned for bind; passing true for attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_user_following_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserFollowingListBinding bind(View rootView) {
    // Every required child must be present; otherwise the missing id is reported below.
    int id;
    missingId: {
      id = R.id.creator_view_container;
      ConstraintLayout creatorViewContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (creatorViewContainer == null) {
        break missingId;
      }

      id = R.id.following_recyclerview;
      RecyclerView followingRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (followingRecyclerView == null) {
        break missingId;
      }

      id = R.id.load_animation;
      LottieAnimationView loadAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all three lookups succeed, so a wrong
      // root type shows up as a ClassCastException rather than as a missing-view error.
      return new UserFollowingListBinding((FrameLayout) rootView, creatorViewContainer,
          followingRecyclerView, loadAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
