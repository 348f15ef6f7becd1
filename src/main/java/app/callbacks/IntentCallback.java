/*
 * Single-method listener that receives an Android Intent.
 */
package app.callbacks;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent intent);
}
