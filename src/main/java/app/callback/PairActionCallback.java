/*
 * Callback with two no-argument methods, one for each of two distinct actions.
 */
package app.callback;

public interface PairActionCallback {

    void onFirstAction();

    void onSecondAction();
}
