/*
 * Shows the holder's like animation view only while an Animator runs: start makes it VISIBLE and
 * end makes it GONE. Cancel and repeat do nothing.
 */
package app.adapters

import android.animation.Animator
import android.view.View

class AnimatorVisibilityListener(private val holder: ContentViewHolder) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        holder.likeAnimation.setVisibility(View.VISIBLE)
    }

    override fun onAnimationEnd(animation: Animator) {
        holder.likeAnimation.setVisibility(View.GONE)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
