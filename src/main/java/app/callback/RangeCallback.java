/*
 * Single-method callback that reports a range as a pair of min and max long values.
 */
package app.callback;

public interface RangeCallback { void onRangeChanged(long min, long max); }
