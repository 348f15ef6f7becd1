/*
 * A ViewPager that can limit swiping to one horizontal direction, or block it entirely. Both touch
 * handlers ask isSwipeAllowed before passing the event to ViewPager. That check records the x
 * position on ACTION_DOWN and compares each ACTION_MOVE against it. This shared lastTouchX means a
 * gesture must begin with ACTION_DOWN before a move can be judged.
 */
package `in`.weldalix.vi_tok.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.collection.sheet.ScrollDirection

class SingleDirectionViewPager(context: Context, set: AttributeSet?) : ViewPager(context, set) {

    private var allowedDirection = ScrollDirection.ALL
    /**
     * Holds the x of the last ACTION_DOWN only; it is not updated on moves, so diffX is measured
     * from where the gesture began.
     */
    private var lastTouchX = 0f

    /**
     * Check if swipe direction is allowed by scrolling
     */
    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        try {
            if (allowedDirection == ScrollDirection.ALL)
                return true

            if (allowedDirection == ScrollDirection.NONE)
                return false
            // Recording the start point and allowing the down event lets ViewPager see the start
            // of every gesture.
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = event.x
                return true
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                // Example: down at x=200, move to x=150 gives diffX=-50. With LEFT this returns
                // false; with RIGHT the move passes.
                val diffX = event.x - lastTouchX
                if (diffX > 0 && allowedDirection == ScrollDirection.RIGHT) {
                    // Right swipe not allowed
                    return false
                } else if (diffX < 0 && allowedDirection == ScrollDirection.LEFT) {
                    // Left swipe not allowed
                    return false
                }
            }
        }catch (e: Exception){}
        // ACTION_UP, ACTION_CANCEL and moves in the permitted direction all reach this line and
        // are allowed.
        return true
    }

    fun getSwipeDirection(): ScrollDirection = allowedDirection

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (isSwipeAllowed(event)) {
                super.onInterceptTouchEvent(event)
            } else false
        }catch (e : Exception){
            // If the check throws, the event falls back to plain ViewPager interception.
            return super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (isSwipeAllowed(event)) {
                super.onTouchEvent(event)
            } else false
        }catch (e: Exception){
        }
        // A thrown exception leaves the touch unconsumed.
        return  false
    }

    /**
     * Set swipe allowed direction
     */
    fun setAllowedSwipeDirection(direction: ScrollDirection) {
        allowedDirection = direction
    }

}
