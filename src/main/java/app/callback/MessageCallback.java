/*
 * One callback, onMessage, passing a single string; with one abstract method it can be a lambda.
 */
package app.callback;

public interface MessageCallback {
    void onMessage(String msg);
}
