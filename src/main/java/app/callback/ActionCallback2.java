/*
 * Callback pair with no arguments: one method signals a start and one signals a finish.
 */
package app.callback;

public interface ActionCallback2 {
    void onStart();

    void onFinish();
}
