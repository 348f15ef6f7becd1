/*
 * Thin top-level helpers over GLU and android.opengl.Matrix for GL error text, hex formatting,
 * array cloning and resetting a matrix stored from index zero.
 */
package app.graphics

import android.opengl.GLU
import android.opengl.Matrix

fun getGluErrorString(value: Int): String = GLU.gluErrorString(value)

fun toHexString(value: Int): String = Integer.toHexString(value)

fun copyMatrix(matrix: FloatArray): FloatArray = matrix.clone()

fun setIdentity(matrix: FloatArray) {
  Matrix.setIdentityM(matrix, 0)
}
