/*
 * Mutable state for one tilt animation: the raw animator fraction, the current phase, and a
 * released flag whose inverse means pressed.
 */
package app.tilt

class TiltModel(
    private var progress: Float = 0f,
    var currentState: TiltPhase = TiltPhase.Idle,
    private var released: Boolean = false
) {
    /**
     * These are exact float comparisons, so 0.999f counts as neither fully tilted nor reset.
     */
    fun isFullyTilted() = progress == 1f

    fun isReset() = progress == 0f

    fun isPressed() = !released

    fun isReleased() = released

    fun setPressed(pressed: Boolean) {
        released = !pressed
    }

    fun setReleased(released: Boolean) {
        this.released = released
    }

    fun setProgress(progress: Float) {
        this.progress = progress
    }

    /**
     * The flag flips only when toggle is true; the controller passes whether gravity is ON_SPACE.
     */
    fun toggleReleased(toggle: Boolean) {
        if (toggle) {
            released = !released
        }
    }

    sealed class TiltPhase {
        object Holding : TiltPhase()
        object Idle : TiltPhase()
        object Released : TiltPhase()
    }
}
