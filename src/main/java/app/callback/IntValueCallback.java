/*
 * One callback, onValueChanged, passing a single int; with one abstract method it can be a lambda.
 */
package app.callback;

public interface IntValueCallback {
    void onValueChanged(int value);
}
