/*
 * Listener for a checked toggle at a position, or a chosen VideoItem with its position.
 */
package app.callbacks;

import app.model2.VideoItem;

public interface ItemCallback {
    void onToggle(int position, boolean isChecked);
    void onItemChosen(VideoItem item, int position);
}
