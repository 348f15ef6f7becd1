/*
 * Listener for a received Intent, a picked VideoItem with its position, or a request code with a
 * success flag.
 */
package app.callbacks;

import android.content.Intent;

import app.model2.VideoItem;

public interface IntentStateCallback {
    void onIntentReceived(Intent intent);
    void onItemPicked(VideoItem item, int position);
    void onRequestResult(int requestCode, boolean success);
}
