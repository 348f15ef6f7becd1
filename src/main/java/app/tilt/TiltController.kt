/*
 * Drives a press-and-tilt animation on a TiltFrameLayout with one 0-to-1 ValueAnimator. Each
 * frame's fraction is stored in a TiltModel and turned into a content translation, a shadow offset
 * and shifts of child views. Touch and tilt calls first set the model's released flag and phase,
 * then call animate(), which rebuilds the listeners and duration from that phase and starts,
 * resumes or ends the animator. With ON_SPACE gravity an end listener flips the flag and starts
 * the next run, so runs alternate direction while the layout is enabled.
 */
package app.tilt

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.drawing.areAnimationsEnabled
import app.drawing.isTouchInside
import app.drawing.performHapticClick
import app.drawing.startOrResume
import app.tilt.TiltModel.TiltPhase
import `in`.weldalix.vi_tok.customButton.TiltFrameLayout

class TiltController(private val layout: TiltFrameLayout) {
    companion object {
        private const val MIN_ANIM_DUR_MS = 50L
        private const val MAX_ANIM_DUR_MS = 2000L
        /**
         * Start delay for the first pressed-direction run after a touch is lifted or cancelled
         * inside the layout.
         */
        private const val AUTO_RELEASE_MS = 5000L
    }

    /**
     * The animator is created on first access, so its interpolator is set only once.
     */
    private val animatorLazy = lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
        }
    }
    private val animatorInstance: ValueAnimator get() = animatorLazy.value

    private var state = TiltModel()
    private var touching = false
    /**
     * The integer offset last pushed to child views, which lets applyTranslation work in
     * differences.
     */
    private var translationOffset = 0
    /**
     * A value of -1 means no delay is pending; a positive value is used for one start delay and
     * then cleared.
     */
    private var pendingDelay = -1L

    private val listenerLazy = lazy {
        ValueAnimator.AnimatorUpdateListener { animation ->
            // With animations disabled, updates are skipped only while idle
            if (layout.context.areAnimationsEnabled() || state.currentState is TiltPhase.Idle) {
                if (!layout.context.areAnimationsEnabled()) {
                    return@AnimatorUpdateListener
                }
            }
            // The animated value is a Float because the animator was built with ofFloat.
            applyProgress(animation.animatedValue as Float)
        }
    }
    private val updateListener: ValueAnimator.AnimatorUpdateListener
        get() = listenerLazy.value

    /**
     * Clears all listeners first so that repeated calls never stack duplicates, then sets the
     * duration for the current phase.
     */
    private fun animate(immediate: Boolean) {
        if (layout.animateOnTouch || isGravityOnSpace()) {
            animatorInstance.removeAllListeners()
            animatorInstance.removeAllUpdateListeners()
            setAnimatorDuration(animatorInstance)
            animatorInstance.addUpdateListener(updateListener)
            var shouldResume = false
            // Only right after onTouchDown (pressed, phase Released) is the paused animator
            // resumed instead of restarted.
            if (state.isPressed() && state.currentState is TiltPhase.Released) {
                shouldResume = true
            }
            if (isGravityOnSpace()) {
                if (!shouldResume) {
                    // The reversing end listener is attached only for fresh starts, not for
                    // resumed runs.
                    animatorInstance.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationEnd(animator: Animator) = endListener(animator)

                        override fun onAnimationRepeat(animator: Animator) {

                        }

                        override fun onAnimationStart(animator: Animator) {

                        }
                    })
                }
                // A released run always starts at once. The pending delay is consumed by the next
                // pressed run: after scheduleRelease(5000), the release run starts with no delay,
                // endListener flips the flag to pressed, and that run waits 5000 ms.
                if (!state.isPressed() || pendingDelay <= 0) {
                    animatorInstance.startDelay = 0
                } else {
                    animatorInstance.startDelay = pendingDelay
                    pendingDelay = -1
                }
            }
            // When immediate is true, control reaches end(), which jumps the animator to its final
            // value.
            if (!immediate) {
                if (shouldResume) {
                    animatorInstance.startOrResume()
                    return
                } else {
                    animatorInstance.start()
                    return
                }
            }
        } else {
            // Without touch animation and with ground gravity, it snaps straight to full progress.
            applyProgress(1f)
            return
        }

        animatorInstance.end()
    }

    // Once an animation ends, run it again in the opposite direction
    private val endListener: (Animator) -> Unit = {
        if (layout.isEnabled) {
            // The Idle phase gives the next run the 2000 ms duration, and a disabled layout stops
            // the back-and-forth loop.
            state.currentState = TiltPhase.Idle
            state.toggleReleased(isGravityOnSpace())
            setAnimatorDuration(animatorInstance)
            animate(false)
        }
    }

    /**
     * The raw fraction goes into the model, while released runs display its inverse. Example:
     * fraction 0.25 while released shows 0.75; with depth 20, shadowHeight 40 and shadowTopMargin
     * 4, translation is 15 and the shadow position is 0.75*16 = 12.
     */
    private fun applyProgress(progress: Float) {
        state.setProgress(progress)
        val progress = if (state.isReleased()) 1 - progress else progress

        val translation = progress * layout.depth
        val shadowPos =
            progress * (layout.shadowHeight - layout.shadowTopMargin - layout.depth).toFloat()

        if (isGravityOnSpace()) {
            layout.updateShadow(shadowPos)
        }

        layout.translateContent(0f, translation)
        // toInt truncates, so a translation of 14.7 moves children by 14.
        applyTranslation(layout, translation.toInt())
    }

    /**
     * Only the change since the last call is applied; offsets 10 and then 15 shift things by 5,
     * not by 15. A TextView moves its text by raising top padding and lowering bottom padding by
     * the same amount.
     */
    private fun applyTranslation(view: View, offset: Int) {
        val offsetDiff = offset - translationOffset
        when (view) {
            is TextView -> view.setPadding(
                view.paddingLeft,
                view.paddingTop + offsetDiff,
                view.paddingRight,
                view.paddingBottom - offsetDiff
            )
            is ViewGroup -> for (index in 0 until view.childCount) {
                // Each child's existing translationY is kept, and only the difference is added.
                val childAt = view.getChildAt(index)
                childAt.translationY = childAt.translationY + offsetDiff.toFloat()
            }
        }
        translationOffset = offset
    }

    /**
     * Pausing a running animator keeps its position for the resume path in animate().
     */
    private fun onTouchDown() {
        if (animatorInstance.isRunning) {
            animatorInstance.pause()
        }
        state.setPressed(true)
        state.currentState = TiltPhase.Released
        animate(false)
        layout.performHapticClick()
    }

    /**
     * Nothing happens if the layout is disabled or the raw progress is still 0.
     */
    private fun scheduleRelease(delay: Long) {
        if (layout.isEnabled && !state.isReset()) {
            state.setReleased(true)
            state.currentState = TiltPhase.Released
            pendingDelay = delay
            animate(false)
        }
    }

    /**
     * The when is exhaustive over the sealed phases. Holding and Released use 0 ms with
     * animateOnTouch and 50 ms otherwise; Idle uses 2000 ms.
     */
    private fun getAnimationDuration(): Long {
        return when (state.currentState) {
            TiltPhase.Holding -> if (layout.animateOnTouch) 0L else MIN_ANIM_DUR_MS
            TiltPhase.Idle -> MAX_ANIM_DUR_MS
            TiltPhase.Released -> if (layout.animateOnTouch) 0L else MIN_ANIM_DUR_MS
        }
    }

    private fun setAnimatorDuration(animator: ValueAnimator) {
        animator.duration = getAnimationDuration()
    }

    private fun isGravityOnSpace(): Boolean {
        return layout.gravity == Gravity2.ON_SPACE
    }

    /**
     * Listeners are removed before cancel because cancelling fires onAnimationEnd, and endListener
     * would otherwise start a reversed run.
     */
    fun cancelAnimation() {
        animatorInstance.removeAllUpdateListeners()
        animatorInstance.removeAllListeners()
        animatorInstance.cancel()
    }

    /**
     * Enabled: only ON_SPACE continues, marked released. Disabled: ON_SPACE below full tilt
     * becomes pressed; ON_SPACE at full tilt, or ground gravity at progress 0, returns; other
     * ground cases become released. With animated false, animate(true) ends the animator at its
     * final value.
     */
    fun onTiltEnd(animated: Boolean) {
        if (layout.isEnabled) {
            if (!isGravityOnSpace()) {
                return
            }
            state.setReleased(true)
        } else {
            if (isGravityOnSpace() && !state.isFullyTilted()) {
                state.setReleased(false)
            } else {
                if (isGravityOnSpace() || state.isReset()) {
                    return
                }
                state.setReleased(true)
            }
        }
        state.currentState = TiltPhase.Holding
        animate(!animated)
    }

    /**
     * DOWN, UP, MOVE and CANCEL are consumed; every other action returns false.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                onTouchDown()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                // Events that follow a drag out of bounds are consumed and ignored until the next
                // DOWN.
                if (!touching) {
                    return true
                }
                if (!layout.isTouchInside(event)) {
                    touching = false
                    // A delay of -1 is not positive, so animate() uses no start delay.
                    scheduleRelease(-1)
                } else {
                    // A MOVE inside the bounds leaves the animation running; UP also clicks, and
                    // UP or CANCEL schedules the release.
                    if (event.action != MotionEvent.ACTION_MOVE) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            layout.performClick()
                        }
                        scheduleRelease(AUTO_RELEASE_MS)
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Only ON_SPACE gravity restarts the animation from the current model state.
     */
    fun refresh() {
        if (isGravityOnSpace()) {
            animate(false)
        }
    }
}
