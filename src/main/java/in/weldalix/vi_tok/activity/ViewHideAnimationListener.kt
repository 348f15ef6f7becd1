/*
 * Hides a view when its animation finishes, by setting it to GONE so that it also stops taking
 * layout space.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View
import android.view.animation.Animation

class ViewHideAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }
    override fun onAnimationRepeat(animation: Animation) {}
}
