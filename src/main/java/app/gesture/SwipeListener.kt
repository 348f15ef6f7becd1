package app.gesture

/**
 * Told the direction of a vertical fling that SwipeGestureListener recognised.
 */
fun interface SwipeListener {
    fun onSwipe(direction: SwipeDirection)
}
