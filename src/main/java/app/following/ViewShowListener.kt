/*
 * Animation listener that makes the given view VISIBLE when an animation starts, so the view shows
 * while it runs.
 */
package app.following

import android.view.View
import android.view.animation.Animation

class ViewShowListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }
    override fun onAnimationEnd(animation: Animation) {
    }
    override fun onAnimationRepeat(animation: Animation) {
    }
}
