/*
 * Starts loader id 1 through LoaderManager.getInstance(activity) with no argument bundle and a
 * MediaLoaderCallbacks that is given the activity, the listener and the same id.
 */
package music.util;

import androidx.fragment.app.e_2;
import androidx.loader.app.LoaderManager;
import loader.LoadListener;
import loader.MediaLoaderCallbacks;

public abstract class MusicLoaderHelper {

    public static void initLoader(e_2 activity, LoadListener listener) {
        LoaderManager.getInstance(activity)
                .c(1, null, new MediaLoaderCallbacks(activity, listener, 1));
    }
}
