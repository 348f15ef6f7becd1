/*
 * Wraps a nullable EGL context handle. Equality and hash follow the wrapped handle, and a null
 * handle hashes to zero.
 */
package app.graphics

import android.opengl.EGLContext

class EglContext(public val context: EGLContext?) {
  override fun equals(other: Any?): Boolean {
    return this === other || (other is EglContext && context == other.context)
  }

  override fun hashCode(): Int = context?.hashCode() ?: 0

  override fun toString(): String = "EglContext(native=$context)"
}
