/*
 * Three no-argument callbacks, onConfirm, onCancel and onDismiss, none of which carries data.
 */
package app.callback;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
    void onDismiss();
}
