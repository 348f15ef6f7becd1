package ar

import android.content.res.Resources

/**
 * Tells a tablet from a phone by the screen's smallest width.
 */
object DeviceType {
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
