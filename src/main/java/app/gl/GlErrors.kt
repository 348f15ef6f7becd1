package app.gl

import android.opengl.GLES20

object GlErrors {
    /**
     * Throws when the last GL calls left an error, naming the operation, e.g. "bind: glError 0x502".
     */
    fun check(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$op: glError 0x${Integer.toHexString(error)}")
        }
    }
}
