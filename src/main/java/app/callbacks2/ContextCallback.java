/*
 * Callback that receives an Android Context when one is delivered.
 */
package app.callbacks2;

import android.content.Context;

public interface ContextCallback {
    void onContext(Context context);
}
