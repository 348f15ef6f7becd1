/*
 * Lets other code drive an activity: progress and refresh indicators, finishing, and opening,
 * sending or handling intents.
 */
package app.api;

import android.content.Intent;

public interface ActivityCallback {
    void setProgressVisible(boolean busy);

    void openIntent(Intent intent);

    void setRefreshing(boolean refreshing);

    void refresh();

    void finish();

    void sendIntent(Intent intent);

    void handleIntent(Intent intent);
}
