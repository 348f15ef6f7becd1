/*
 * One callback passing a position, an untyped Object item and a boolean isAdded.
 */
package app.callback;

public interface ObjectActionCallback {
    void onObjectAction(int position, Object item, boolean isAdded);
}
