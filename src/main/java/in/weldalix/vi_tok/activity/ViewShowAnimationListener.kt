/*
 * Shows a view as soon as its animation starts, by making it VISIBLE so the animation can be seen.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View
import android.view.animation.Animation

class ViewShowAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
