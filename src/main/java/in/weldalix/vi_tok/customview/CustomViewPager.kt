/*
 * A ViewPager whose swiping can be switched off at runtime with setPagingEnabled; while it is off,
 * both touch handlers give up the touch instead of passing it to ViewPager.
 */
package `in`.weldalix.vi_tok.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

/**
 * The !! means a null context throws before the ViewPager is built.
 */
class CustomViewPager(context: Context?, set: AttributeSet?) : ViewPager(context!!, set) {

    private var pagingEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false here stops the pager from taking touches away from its children, so a
        // drag never turns into a page change.
        return if (pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }



    fun setPagingEnabled(enable: Boolean) {
        this.pagingEnabled = enable
    }
    /**
     * Adds to the current bottom margin rather than replacing it, so two calls with 10 add 20. The
     * cast fails if the layout params are not MarginLayoutParams.
     */
    fun setBottomMargin(bottomMargin: Int) {
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin += bottomMargin
    }

}
