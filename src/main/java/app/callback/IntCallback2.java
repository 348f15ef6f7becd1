/*
 * Single-method callback that delivers one int result, passed as a position.
 */
package app.callback;

public interface IntCallback2 { void onIntResult(int position); }
