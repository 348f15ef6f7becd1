/*
 * Callback pair with no arguments, one method for open and one for close.
 */
package app.callback;

public interface VoidCallback {
    void onOpen();
    void onClose();
}
