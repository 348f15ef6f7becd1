/*
 * Two gravity modes backed by ints; fromValue maps 1 to ON_GROUND and any other value, such as 5,
 * to ON_SPACE.
 */
package app.tilt

enum class Gravity2(val value: Int) {
    ON_SPACE(0),
    ON_GROUND(1);

    companion object {
        fun fromValue(i: Int): Gravity2 {
            return if (i != ON_GROUND.value) ON_SPACE else ON_GROUND
        }
    }
}
