/*
 * Draws frames to a window surface through EGL. attachSurface, called directly or through onStart
 * with a SurfaceTarget event, must run first, because process and release use the lateinit
 * surface. process stamps each frame with its time and swaps buffers.
 */
package video.render

import android.opengl.EGL14
import egl.EglCore
import eglsurface.EglWindowSurface
import frames.RenderValue
import frames.SurfaceTarget
import pipeline.RenderEvent
import pipeline.Renderer
import pipeline.RenderState

class SurfaceRenderer : Renderer {
    private val eglCore: EglCore = EglCore(EGL14.EGL_NO_CONTEXT, 1)
    private val type: RenderEvent.Type = RenderEvent.Type
    private lateinit var surface: EglWindowSurface

    override fun getType(): RenderEvent.Type {
        return type
    }

    fun attachSurface(next: SurfaceTarget) {
        super.onStart(next)
        surface = EglWindowSurface(eglCore, next.surface!!, false)
        surface.start()
    }

    override fun onStart(event: RenderEvent) {
        attachSurface(event as SurfaceTarget)
    }

    override fun process(state: RenderState.Playing, flag: Boolean): RenderState {
        if (state is RenderState.Seeking) {
            return RenderState.Seeking(RenderValue.DEFAULT.get())
        }

        val millis: Long = (state.value as Number).toLong()
        // The millisecond value is multiplied by 1000 before it is set, so 40 becomes 40000.
        surface.setTime(millis * 1000)
        surface.swapBuffers()

        return RenderState.Playing(RenderValue.DEFAULT.get())
    }

    override fun release() {
        // The window surface is released before the EGL core it was built on.
        surface.release()
        eglCore.release()
    }
}
