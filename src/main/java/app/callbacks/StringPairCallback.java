/*
 * Listener receiving either a pair of strings or a single message.
 */
package app.callbacks;

public interface StringPairCallback {
    void onResult(String value, String secondaryValue);
    void onMessage(String message);
}
