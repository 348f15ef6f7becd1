/*
 * Two no-argument callbacks, onRefresh and onError; the error carries no message.
 */
package app.callback;

public interface ItemActionCallback {
    void onRefresh();
    void onError();
}
