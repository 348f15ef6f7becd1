package app.callback;

/**
 * Two no-argument callbacks, onSuccess and onFailure3, so neither outcome carries detail.
 */
public interface SuccessFailureCallback {
    void onSuccess();
    void onFailure3();
}
