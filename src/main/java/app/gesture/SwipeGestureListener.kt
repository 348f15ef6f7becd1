package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureListener(private val listener: SwipeListener) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(event: MotionEvent): Boolean {
        // Return true to indicate we're interested in this gesture
        return true
    }

    // Determine swipe
    override fun onFling(
        downEvent: MotionEvent,
        moveEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return try {
            // Screen y grows downward, so a positive diffY means the finger moved down the screen.
            val diffY = moveEvent.y - downEvent.y
            // The same 100 is compared with pixels of distance and with pixels per second of
            // velocity.
            val swipeThreshold = 100f

            // Vertical distance and vertical velocity must both exceed the threshold
            if (abs(diffY) > swipeThreshold && abs(velocityY) > swipeThreshold) {
                // A negative vertical difference, the finger moving up, is reported as up
                if (diffY < 0) {
                    listener.onSwipe(SwipeDirection.up)
                } else {
                    listener.onSwipe(SwipeDirection.down)
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any exception during the check leaves the fling unhandled.
            false
        }
    }

}
