package app.callback;

/**
 * Passed to AppDialogUtils.showAccountCreationConsentDialog for the caller's consent answer; the
 * dialog's only button just dismisses, so no method is called on it.
 */
public interface ConsentResponseListener {
}
