package app.util;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Small view helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Plays the animation while busy and stops it otherwise.
     */
    public static void toggleAnimation(boolean play, LottieAnimationView view) {
        if (play) {
            view.playAnimation();
        } else {
            view.cancelAnimation();
        }
    }
}
