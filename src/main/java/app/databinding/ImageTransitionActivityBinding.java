/*
 * Holds typed references to the views of the image transition screen, looked up once from the
 * inflated layout. inflate builds the view tree and passes its root to bind. bind then finds each
 * of thirteen required child views by id and hands them, with the root, to the private
 * constructor. If any of them is missing, bind throws instead of returning a partial object, so
 * every public field of a returned instance is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.wakau.imagetovideo.render.GLTextureView;

import androidx.viewbinding.ViewBindings;

public final class ImageTransitionActivityBinding {

  /**
   * The inflated root itself, kept private and exposed only through getRoot, unlike the child
   * views.
   */
  private final ConstraintLayout rootView;

  public final GLTextureView animatedImagePlayerView;

  public final ImageView backButton;

  public final TextView doneButton;

  public final FrameLayout frameLayout;

  public final RecyclerView imageTransition;

  public final FrameLayout imageTransitionLayout;

  public final ConstraintLayout loaderView;

  public final LottieAnimationView loadingAnimation;

  public final ImageView playPauseVideoButton;

  public final LinearLayout screen;

  public final ConstraintLayout toolbarLayout;

  public final TextView transitionHeader;

  public final ConstraintLayout useTemplateLayout;

  private ImageTransitionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull GLTextureView animatedImagePlayerView, @NonNull ImageView backButton,
      @NonNull TextView doneButton, @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView imageTransition, @NonNull FrameLayout imageTransitionLayout,
      @NonNull ConstraintLayout loaderView, @NonNull LottieAnimationView loadingAnimation,
      @NonNull ImageView playPauseVideoButton, @NonNull LinearLayout screen,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView transitionHeader,
      @NonNull ConstraintLayout useTemplateLayout) {
    this.rootView = rootView;
    this.animatedImagePlayerView = animatedImagePlayerView;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.frameLayout = frameLayout;
    this.imageTransition = imageTransition;
    this.imageTransitionLayout = imageTransitionLayout;
    this.loaderView = loaderView;
    this.loadingAnimation = loadingAnimation;
    this.playPauseVideoButton = playPauseVideoButton;
    this.screen = screen;
    this.toolbarLayout = toolbarLayout;
    this.transitionHeader = transitionHeader;
    this.useTemplateLayout = useTemplateLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTransitionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTransitionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off and adds the view by hand, so root is always the layout's own
    // top view and can be handed to bind. If attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_image_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTransitionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id before searching. After a break, id names the
    // missing view, and control skips the return to reach the throw below. Lookups run in a fixed
    // order, so when several views are missing, only the first one is reported.
    missingId: {
      id = R.id.animatedImagePlayerView;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // If a view with this id has a different type, the cast throws ClassCastException instead.
      GLTextureView animatedImagePlayerView = (GLTextureView) ViewBindings.findChildViewById(rootView, id);
      if (animatedImagePlayerView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_transition;
      RecyclerView imageTransition = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (imageTransition == null) {
        break missingId;
      }

      id = R.id.image_transition_layout;
      FrameLayout imageTransitionLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageTransitionLayout == null) {
        break missingId;
      }

      id = R.id.loader_view;
      ConstraintLayout loaderView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.play_pause_video_button;
      ImageView playPauseVideoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseVideoButton == null) {
        break missingId;
      }

      id = R.id.screen;
      LinearLayout screen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.transition_header;
      TextView transitionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transitionHeader == null) {
        break missingId;
      }

      id = R.id.use_template_layout;
      ConstraintLayout useTemplateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (useTemplateLayout == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a root of another type throws ClassCastException
      // even when all thirteen children were found.
      return new ImageTransitionActivityBinding((ConstraintLayout) rootView,
          animatedImagePlayerView, backButton, doneButton, frameLayout, imageTransition,
          imageTransitionLayout, loaderView, loadingAnimation, playPauseVideoButton, screen,
          toolbarLayout, transitionHeader, useTemplateLayout);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
