/*
 * Converts pixels to dp and describes the whole screen as a Rect in pixels or a RectF in dp, using
 * system display metrics read once.
 */
package app.util

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics

private val displayMetrics: DisplayMetrics by lazy {
    Resources.getSystem().displayMetrics
}

/**
 * Divides by density: 300 px at density 2.0 gives 150 dp.
 */
fun Number.pxToDp(): Float = this.toFloat() / displayMetrics.density

fun getScreenRectF() = getScreenRect().let { RectF(0f, 0f, it.right.pxToDp(), it.bottom.pxToDp()) }

fun getScreenRect() = Rect(
    0, 0,
    displayMetrics.widthPixels,
    displayMetrics.heightPixels
)
