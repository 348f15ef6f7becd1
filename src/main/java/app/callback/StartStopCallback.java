package app.callback;

/**
 * Two no-argument callbacks, onStart and onStop, that carry no data.
 */
public interface StartStopCallback {
    void onStart();
    void onStop();
}
