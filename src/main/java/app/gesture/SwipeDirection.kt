package app.gesture

/**
 * Vertical swipe directions reported by SwipeGestureListener.
 */
enum class SwipeDirection {
    up,
    down
}
