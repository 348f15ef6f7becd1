/*
 * Callback with a single no-argument method, so it signals an event without passing any data.
 */
package app.callback;

public interface EmptyCallback { void onEmptyAction(); }
