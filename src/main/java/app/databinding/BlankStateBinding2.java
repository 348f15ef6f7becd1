package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a blank-state layout whose root is a ConstraintLayout. The root serves as both
 * rootView and container.
 */
public final class BlankStateBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LottieAnimationView animationView;

  private BlankStateBinding2(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ConstraintLayout container,
      @NonNull TextView actionButton, @NonNull LottieAnimationView animationView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.container = container;
    this.actionButton = actionButton;
    this.animationView = animationView;
  }

  @NonNull
  public static BlankStateBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    missingId: {
      id = R.id.blank_state_header;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, so it cannot be reported as missing. A root of another
      // class throws ClassCastException, but only after blank_state_header has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.btnPersonalizedSong;
      TextView actionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // container is passed twice, filling both rootView and the public container field.
      return new BlankStateBinding2(container, titleText, container,
          actionButton, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
