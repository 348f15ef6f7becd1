/*
 * Animation listener that sets the given view to GONE when an animation ends; start and repeat
 * events are ignored.
 */
package app.following

import android.view.View
import android.view.animation.Animation

class ViewHideListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }
    override fun onAnimationRepeat(animation: Animation) {
    }
}
