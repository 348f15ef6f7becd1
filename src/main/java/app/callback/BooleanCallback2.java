/*
 * Single-method callback that reports a boolean toggle state to its implementer.
 */
package app.callback;

public interface BooleanCallback2 { void onToggleChanged(boolean enabled); }
