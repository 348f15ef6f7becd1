package app.callback;

/**
 * Three callbacks: a boolean named isLiked, plus no-argument load start and finish signals.
 */
public interface ToggleCallback {
    void onToggled(boolean isLiked);
    void onLoadStarted();
    void onLoadFinished();
}
