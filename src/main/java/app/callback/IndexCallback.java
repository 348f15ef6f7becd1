/*
 * Two unrelated callbacks: one passes an int index, the other a message string.
 */
package app.callback;

public interface IndexCallback {
    void onPositionSelected(int index);
    void onMessageReceived(String msg);
}
