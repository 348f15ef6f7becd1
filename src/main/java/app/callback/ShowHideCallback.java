package app.callback;

/**
 * Two no-argument callbacks, onShow and onHide, that carry no data.
 */
public interface ShowHideCallback {
    void onShow();
    void onHide();
}
