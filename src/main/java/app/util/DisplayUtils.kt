/*
 * Exposes the system display metrics as a static property, fetched once on first access and then
 * cached.
 */
package app.util

import android.content.res.Resources
import android.util.DisplayMetrics

abstract class DisplayUtils {
    companion object {
        @JvmStatic
        val displayMetrics: DisplayMetrics by lazy {
            Resources.getSystem().displayMetrics
        }
    }
}
