/*
 * Animator listener that shows the holder's unlike animation view while the animator runs and sets
 * it to GONE when it ends; cancel and repeat do nothing.
 */
package app.adapters

import android.animation.Animator
import android.view.View

class VisibilityAnimatorListener(
    private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        viewHolder.unlikeAnimation.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animator: Animator) {
        viewHolder.unlikeAnimation.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
