/*
 * Checks that a float array holds 16 values, a 4x4 matrix, and then resets it in place to the
 * identity. It returns the same array, so calls can be chained.
 */
package app.math

import app.graphics.setIdentity

object MatrixUtils {
    private fun FloatArray.checkMatrixSize() {
        if (size != 16) {
            throw RuntimeException("Need a 16 values matrix.")
        }
    }

    @JvmStatic
    fun FloatArray.makeIdentity(): FloatArray {
        checkMatrixSize()
        setIdentity(this)
        return this
    }
}
