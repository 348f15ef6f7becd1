/*
 * Clears a ViewPager2's adapter once the watched view leaves its window, logging any exception
 * instead of throwing it; attaching does nothing.
 */
package app.following

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.util.Logger

class PagerDetachListener(private val pager: ViewPager2) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {
        try {
            pager.adapter = null
        } catch (e: Exception) {
            Logger.error("FollowingFragment", e)
        }
    }
}
