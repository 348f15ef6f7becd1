/*
 * Argument-free start and finish calls plus an error call that carries a message.
 */
package app.callbacks;

public interface ProgressCallback {
    void onStart();
    void onFinish();
    void onError(String message);
}
