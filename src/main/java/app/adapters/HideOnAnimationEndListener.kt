/*
 * Animation listener that sets the given view to GONE when the animation ends; start and repeat do
 * nothing.
 */
package app.adapters

import android.view.View
import android.view.animation.Animation

class HideOnAnimationEndListener(
    private val view: View
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }
}
