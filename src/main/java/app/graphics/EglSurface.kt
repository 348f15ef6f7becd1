/*
 * Wraps a nullable EGL surface handle. Equality and hash follow the wrapped handle, and a null
 * handle hashes to zero.
 */
package app.graphics

import android.opengl.EGLSurface

class EglSurface(public val surface: EGLSurface?) {
  override fun equals(other: Any?): Boolean {
    return this === other || (other is EglSurface && surface == other.surface)
  }

  override fun hashCode(): Int = surface?.hashCode() ?: 0

  override fun toString(): String = "EglSurface(native=$surface)"
}
