/*
 * Three position callbacks for removal, insertion and change, each taking one int.
 */
package app.callback;

public interface IntCallback {
    void onItemRemoved(int deletedPosition);
    void onItemInserted(int position);
    void onItemChanged(int position);
}
