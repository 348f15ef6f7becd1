/*
 * Declares one callback, onResult, that passes a single boolean value and returns nothing.
 */
package app.callback;

public interface BooleanCallback {
    void onResult(boolean value);
}
