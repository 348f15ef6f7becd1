/*
 * Five callbacks around androidx RecyclerView: posting a Runnable with a delayed flag, binding and
 * state changes per ViewHolder and position, a selection flag, and a refresh request.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerCallback {
    void postRunnable(Runnable runnable, boolean isDelayedRunnable);
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    void onItemStateChanged(RecyclerView.ViewHolder holder, int position, boolean isScrolling);
    void onSelectionToggled(boolean anySelected);
    void onRefreshRequested();
}
