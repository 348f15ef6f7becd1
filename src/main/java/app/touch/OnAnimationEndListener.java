package app.touch;

/**
 * One no-argument callback, onAnimationEnd; with one abstract method it can be a lambda.
 */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
