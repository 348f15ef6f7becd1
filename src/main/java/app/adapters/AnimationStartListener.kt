/*
 * Makes the listened view visible as soon as an animation starts; ending and repeating leave it
 * unchanged.
 */
package app.adapters

import android.view.View
import android.view.animation.Animation

class AnimationStartListener(private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
