/*
 * Listener taking a selected position, or a filter position to retry.
 */
package app.callbacks;

public interface IndexedStateCallback {
    void onSelectIndex(int position);
    void onRetry(int filterPosition);
}
