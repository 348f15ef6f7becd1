/*
 * Forwards media playback events, each stamped with a timestamp, to the one listener given at
 * construction, with one dispatch method per listener callback. Every dispatch method checks the
 * listener for null first, so a dispatcher built with null drops all events. No other state is
 * kept, and the methods may be called in any order.
 */
package app.events;

public class MediaEventDispatcher {

    /**
     * Fixed at construction and may be null, in which case every dispatch method does nothing.
     */
    private MediaEventListener listener;

    public MediaEventDispatcher(MediaEventListener listener) {
        this.listener = listener;
    }

    public void dispatchStart(long timestamp) {
        if (listener != null) {
            listener.onStart2(timestamp);
        }
    }

    public void dispatchPause(long timestamp) {
        if (listener != null) {
            listener.onPause2(timestamp);
        }
    }

    public void dispatchStop(long timestamp) {
        if (listener != null) {
            listener.onStop2(timestamp);
        }
    }

    public void dispatchComplete(long timestamp) {
        if (listener != null) {
            listener.onComplete2(timestamp);
        }
    }

    public void dispatchSkip(long timestamp) {
        if (listener != null) {
            listener.onSkip(timestamp);
        }
    }

    public void dispatchResume(long timestamp) {
        if (listener != null) {
            listener.onResume2(timestamp);
        }
    }

    public void dispatchError(long timestamp) {
        if (listener != null) {
            listener.onError2(timestamp);
        }
    }

    /**
     * eventType is passed through unchanged as the listener's viewType argument.
     */
    public void dispatchEvent(long timestamp, String eventType) {
        if (listener != null) {
            listener.onEvent(timestamp, eventType);
        }
    }

    public void dispatchProgress(long timestamp, double viewedPercent, long watchTime) {
        if (listener != null) {
            listener.onProgress(timestamp, viewedPercent, watchTime);
        }
    }
}
