/*
 * Single callback, onError, carrying a message string; with one abstract method it can be a
 * lambda.
 */
package app.callback;

public interface ErrorCallback {
    void onError(String msg);
}
