/*
 * Centers the target item when a RecyclerView smooth-scrolls to a position, instead of scrolling
 * only until the item is visible. smoothScrollToPosition hands each request to a private
 * LinearSmoothScroller subclass, which sets both where the item stops and how fast the scroll
 * runs.
 */
package `in`.weldalix.vi_tok.customview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // A new scroller is made for every call, so each scroll starts clean.
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        // Moves the center of the view onto the center of the box
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // snapPreference is ignored. For a box of 0..1000 and a view at 100..300, this gives
            // 500 - 200 = 300, so the view moves 300 px and its center lands at 500.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns the time in milliseconds to scroll one pixel, so a larger value scrolls more
            // slowly. At 480 dpi this is 150 / 480 = 0.3125 ms per pixel.
            return 150f / displayMetrics.densityDpi
        }
    }

    companion object
}
