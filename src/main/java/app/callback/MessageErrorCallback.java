/*
 * Two string callbacks, onInfo and onError, keeping informational messages apart from errors.
 */
package app.callback;

public interface MessageErrorCallback {
    void onInfo(String msg);
    void onError(String msg);
}
