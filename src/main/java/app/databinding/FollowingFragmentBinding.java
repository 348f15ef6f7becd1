/*
 * Holds typed references to the views of the following-feed fragment layout: a stories progress
 * view, a recommendation list, a pager, a loading animation, a new-post button and nested
 * constraint layouts. bind is the only way to build it; it looks each child up by id in a fixed
 * order and throws, naming the first id that has no view. The root must be a ConstraintLayout,
 * since it is cast and stored both as the private root and as the public container field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public final class FollowingFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoriesProgressView collectionStoriesView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView followRecommendationRecycler;

  /**
   * Same object as the private root; bind fills it with a cast of the root view rather than a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager2 followingViewpager;

  @NonNull
  public final LottieAnimationView loadAnimation;

  @NonNull
  public final Button newPostButton;

  @NonNull
  public final ConstraintLayout recommendedFollowUserRoot;

  private FollowingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoriesProgressView collectionStoriesView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView followRecommendationRecycler,
      @NonNull ConstraintLayout container, @NonNull ViewPager2 followingViewpager,
      @NonNull LottieAnimationView loadAnimation, @NonNull Button newPostButton,
      @NonNull ConstraintLayout recommendedFollowUserRoot) {
    this.rootView = rootView;
    this.collectionStoriesView = collectionStoriesView;
    this.constraintLayout = constraintLayout;
    this.followRecommendationRecycler = followRecommendationRecycler;
    this.container = container;
    this.followingViewpager = followingViewpager;
    this.loadAnimation = loadAnimation;
    this.newPostButton = newPostButton;
    this.recommendedFollowUserRoot = recommendedFollowUserRoot;
  }

  @NonNull
  public static FollowingFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break jumps straight to the throw after this block; the return at its end is the only
    // way out on success.
    missingId: {
      id = R.id.collection_storiesview;
      StoriesProgressView collectionStoriesView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStoriesView == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.followRecommendationRecycler;
      RecyclerView followRecommendationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (followRecommendationRecycler == null) {
        break missingId;
      }

      // No lookup is needed here, so id is left unchanged; a root of another type produces a
      // ClassCastException, not the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.followingViewpager;
      ViewPager2 followingViewpager = ViewBindings.findChildViewById(rootView, id);
      if (followingViewpager == null) {
        break missingId;
      }

      id = R.id.loadAnimation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      id = R.id.newPostButton;
      Button newPostButton = ViewBindings.findChildViewById(rootView, id);
      if (newPostButton == null) {
        break missingId;
      }

      id = R.id.recommendedFollowUserRoot;
      ConstraintLayout recommendedFollowUserRoot = ViewBindings.findChildViewById(rootView, id);
      if (recommendedFollowUserRoot == null) {
        break missingId;
      }

      return new FollowingFragmentBinding((ConstraintLayout) rootView, collectionStoriesView,
          constraintLayout, followRecommendationRecycler, container, followingViewpager,
          loadAnimation, newPostButton, recommendedFollowUserRoot);
    }
    // id still holds the last id tried, which is the one that failed. For example, with no
    // followingViewpager in the layout, getResourceName returns the full name of
    // R.id.followingViewpager, and it is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
