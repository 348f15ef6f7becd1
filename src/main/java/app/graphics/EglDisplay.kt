/*
 * Wraps a nullable EGL display handle. Equality and hash follow the wrapped handle, and a null
 * handle hashes to zero.
 */
package app.graphics

import android.opengl.EGLDisplay

class EglDisplay(public val display: EGLDisplay?) {
  override fun equals(other: Any?): Boolean {
    return this === other || (other is EglDisplay && display == other.display)
  }

  override fun hashCode(): Int = display?.hashCode() ?: 0

  override fun toString(): String = "EglDisplay(native=$display)"
}
