/*
 * Wraps one OpenGL ES 2.0 texture object: it either adopts an existing texture id or generates a
 * new one and sets its parameters once. bind makes the texture current on its unit, unbind clears
 * it and resets the active unit, and deleteTexture frees the GL name.
 */
package app.gl2

import android.opengl.GLES20.glActiveTexture
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glDeleteTextures
import android.opengl.GLES20.glGenTextures
import android.opengl.GLES20.glTexImage2D
import android.opengl.GLES20.glTexParameterf
import android.opengl.GLES20.glTexParameteri
import app.gl.GlErrors
import app.gl.GlResources
import app.gl.Network
import app.graphics.GlConstants

class GlTexture private constructor(
    private val textureUnit: Int,
    val target: Int,
    textureId: Int?,
    val width: Int?,
    val height: Int?,
    val format: Int?,
    internalFormat: Int?,
    val type: Int?,
) : Network {

    /**
     * Declared before the init block, so a generated name already exists when that block runs;
     * like every GL call here, this needs a current GL context on the calling thread.
     */
    val textureId = textureId ?: generateTexture()

    constructor(
        textureUnit: Int = GlConstants.getTexture0(),
        target: Int = GlConstants.getTexture2d(),
        textureId: Int? = null,
    ) : this(textureUnit, target, textureId, null, null, null, null, null)

    init {
        // Checks the constructor parameter, not the property, so only generated textures are
        // configured and an adopted id keeps its parameters. Through the public constructor the
        // size and format are null, so no storage is allocated.
        if (textureId == null) {
            GlResources.initialize(this) {
                if (width != null && height != null &&
                    format != null && type != null && internalFormat != null
                ) {
                    glTexImage2D(
                        target, 0, internalFormat, width, height,
                        0, format, type, null
                    )
                }

                glTexParameterf(
                    target,
                    GlConstants.getMinFilter(),
                    GlConstants.getNearest(),
                )

                glTexParameterf(
                    target,
                    GlConstants.getMagFilter(),
                    GlConstants.getLinear(),
                )

                glTexParameteri(
                    target,
                    GlConstants.getWrapS(),
                    GlConstants.getClampToEdge(),
                )

                glTexParameteri(
                    target,
                    GlConstants.getWrapT(),
                    GlConstants.getClampToEdge()
                )

                GlErrors.check("glTexParameter")
            }
        }
    }


    /**
     * Clears the binding on whichever unit is active, which after bind is textureUnit. If the
     * active unit changes in between, this texture stays bound.
     */
    override fun unbind() {
        glBindTexture(target, 0)
        glActiveTexture(GlConstants.getTexture0())
        GlErrors.check("unbind")
    }

    override fun bind() {
        glActiveTexture(textureUnit)
        glBindTexture(target, textureId)
        GlErrors.check("bind")
    }


    /**
     * The object keeps the deleted id, so it must not be bound afterwards.
     */
    fun deleteTexture() {
        glDeleteTextures(
            1, intArrayOf(textureId), 0
        )
    }

    private fun generateTexture(): Int {
        val textures = IntArray(1)
        glGenTextures(1, textures, 0)
        GlErrors.check("glGenTextures")
        return textures[0]
    }

}
