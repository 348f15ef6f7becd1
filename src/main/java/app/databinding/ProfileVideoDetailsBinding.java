/*
 * Holds typed references to the profile video details layout: an included blank-state view, a
 * loading animation and the video list. inflate inflates detached and delegates to bind, which
 * resolves each child by id and returns the holder only when all three are found. The blank-state
 * child is wrapped in its own BlankStateBinding3 as soon as it is found, before the other lookups
 * run.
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

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class ProfileVideoDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlankStateBinding3 blankView;

  @NonNull
  public final LottieAnimationView loadAnimation;

  @NonNull
  public final RecyclerView videoRecycler;

  private ProfileVideoDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlankStateBinding3 blankView, @NonNull LottieAnimationView loadAnimation,
      @NonNull RecyclerView videoRecycler) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.loadAnimation = loadAnimation;
    this.videoRecycler = videoRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_video_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileVideoDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.blankView;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }
      // The included layout's root is handed to BlankStateBinding3.bind, so callers reach its
      // inner views through blankView. An exception thrown by that call propagates directly and
      // bypasses the missing-id message below.
      BlankStateBinding3 binding_blankView = BlankStateBinding3.bind(blankView);

      id = R.id.load_animation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      id = R.id.recycler_view_video;
      RecyclerView videoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoRecycler == null) {
        break missingId;
      }

      return new ProfileVideoDetailsBinding((ConstraintLayout) rootView, binding_blankView,
          loadAnimation, videoRecycler);
    }
    // For example, with load_animation absent, id is R.id.load_animation when the break happens,
    // and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
