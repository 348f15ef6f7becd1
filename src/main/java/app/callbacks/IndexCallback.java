/*
 * Listener carrying integer indices for a typed value change, a tab selection or a page change.
 */
package app.callbacks;

public interface IndexCallback {
    void onValueChanged(String type, int selectedPosition);
    void onTabSelected(int index);
    void onPageChanged(int index);
}
