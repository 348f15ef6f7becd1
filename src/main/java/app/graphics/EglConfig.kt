/*
 * Wraps an EGL config handle so that two wrappers are equal, hash alike and print alike whenever
 * their wrapped handles are equal.
 */
package app.graphics

import android.opengl.EGLConfig

class EglConfig(public val native: EGLConfig) {
  override fun equals(other: Any?): Boolean {
    return this === other || (other is EglConfig && native == other.native)
  }

  override fun hashCode(): Int = native.hashCode()

  override fun toString(): String = "EglConfig(native=$native)"
}
