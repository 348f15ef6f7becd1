/*
 * Callbacks for media playback events that MediaEventDispatcher invokes, each with the event's
 * timestamp; onEvent and onProgress carry extra data.
 */
package app.events;

public interface MediaEventListener {
    void onStart2(long timestamp);

    void onPause2(long timestamp);

    void onStop2(long timestamp);

    void onComplete2(long timestamp);

    void onSkip(long timestamp);

    void onResume2(long timestamp);

    void onError2(long timestamp);

    void onEvent(long timestamp, String viewType);

    void onProgress(long timestamp, double viewedPercent,long watchTime);
}
