/*
 * Single-method callback that reports a changed index as an int.
 */
package app.callback;

public interface IndexCallback2 { void onIndexChanged(int pos); }
