package frames;

/**
 * Receives the frames of a video strip one at a time, then a call once the last one was tried.
 */
public interface FrameCallback<T, V> {

    void onResult(T frame, V index);

    default void onComplete() {
    }
}
