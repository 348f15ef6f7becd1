package app.callback;

/**
 * One callback, onResult, passing a single string; with one abstract method it can be a lambda.
 */
public interface StringCallback {
    void onResult(String result);
}
