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
 * rootView and contentLayout.
 */
public final class BlankStateBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blankStateHeader;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView personalizedSongButton;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  private BlankStateBinding2(@NonNull ConstraintLayout rootView,
      @NonNull TextView blankStateHeader, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView personalizedSongButton, @NonNull LottieAnimationView lottieAnimation) {
    this.rootView = rootView;
    this.blankStateHeader = blankStateHeader;
    this.contentLayout = contentLayout;
    this.personalizedSongButton = personalizedSongButton;
    this.lottieAnimation = lottieAnimation;
  }

  @NonNull
  public static BlankStateBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    missingId: {
      id = R.id.blank_state_header;
      TextView blankStateHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (blankStateHeader == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, so it cannot be reported as missing. A root of another
      // class throws ClassCastException, but only after blank_state_header has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.btnPersonalizedSong;
      TextView personalizedSongButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (personalizedSongButton == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottieAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      // contentLayout is passed twice, filling both rootView and the public contentLayout field.
      return new BlankStateBinding2(contentLayout, blankStateHeader, contentLayout,
          personalizedSongButton, lottieAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
