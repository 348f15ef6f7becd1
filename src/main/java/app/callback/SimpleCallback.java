package app.callback;

/**
 * Declares one no-argument callback, onDone; with one abstract method it can be a lambda.
 */
public interface SimpleCallback {
    void onDone();
}
