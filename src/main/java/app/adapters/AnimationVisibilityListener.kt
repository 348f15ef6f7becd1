/*
 * Hides the given view by setting it to GONE once an Animation ends; the start and repeat
 * callbacks change nothing.
 */
package app.adapters

import android.view.View
import android.view.animation.Animation

class AnimationVisibilityListener(private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
