/*
 * One callback, onFlagChanged, passing a single boolean named isReported.
 */
package app.callback;

public interface FlagCallback {
    void onFlagChanged( boolean isReported);
}
