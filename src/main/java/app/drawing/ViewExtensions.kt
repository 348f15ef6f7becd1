package app.drawing

import android.animation.ValueAnimator
import android.content.Context
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

/**
 * False when the user has turned animations off (animator duration scale 0).
 */
fun Context.areAnimationsEnabled(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f

/**
 * Event coordinates are relative to the view, so inside means within 0..width and 0..height.
 */
fun View.isTouchInside(event: MotionEvent): Boolean =
    event.x >= 0f && event.x <= width && event.y >= 0f && event.y <= height

fun View.performHapticClick(): Boolean =
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

/**
 * A paused animator continues from where it stopped; any other is started from the beginning.
 */
fun ValueAnimator.startOrResume() {
    if (isPaused) resume() else start()
}
