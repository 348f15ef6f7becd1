package app.ar

import android.content.res.Resources

/**
 * One shared record of the screen's height and the capture's beauty and makeup switches.
 */
class ScreenInfo private constructor() {
    val height: Int = Resources.getSystem().displayMetrics.heightPixels

    /** The same value as [height], under the name some callers use. */
    val resolution: Int
        get() = height

    var isBeautyEnabled: Boolean = true

    private var makeupEnabled: Boolean = true

    fun isMakeupEnabled(): Boolean = makeupEnabled

    companion object {
        private var shared: ScreenInfo? = null

        @JvmStatic
        fun instance(): ScreenInfo = shared ?: ScreenInfo().also { shared = it }
    }
}
