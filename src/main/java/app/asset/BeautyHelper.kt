package app.asset

import com.meicam.sdk.NvsFx
import com.meicam.sdk.NvsVideoClip

/**
 * Puts the built-in beauty effects on a timeline clip: the beauty itself, face shape, face mesh
 * and warp. Each is added once a clip and switched on or off.
 */
class BeautyHelper {

    fun addBeautyFx(clip: NvsVideoClip, enabled: Boolean) {
        addFx(clip, "Beauty", "Beauty Effect", enabled)
    }

    fun addShapeFx(clip: NvsVideoClip, enabled: Boolean) {
        addFx(clip, "Face Mesh", "Beauty Shape", enabled)
    }

    fun addMeshFx(clip: NvsVideoClip, enabled: Boolean) {
        addFx(clip, "Face Mesh", "Face Mesh Internal Enabled", enabled)
    }

    fun addWarpFx(clip: NvsVideoClip, enabled: Boolean) {
        addFx(clip, "Warp", "Warp Enabled", enabled)
    }

    fun getBeautyFx(clip: NvsVideoClip): NvsFx? {
        return findFx(clip, "Beauty")
    }

    fun getShapeFx(clip: NvsVideoClip): NvsFx? {
        return findFx(clip, "Face Mesh")
    }

    private fun addFx(clip: NvsVideoClip, fxName: String, switchName: String, enabled: Boolean) {
        val fx = findFx(clip, fxName) ?: clip.appendBuiltinFx(fxName)
        fx?.setBooleanVal(switchName, enabled)
    }

    private fun findFx(clip: NvsVideoClip, fxName: String): NvsFx? {
        for (i in 0 until clip.fxCount) {
            val fx = clip.getFxByIndex(i)
            if (fx != null && fxName == fx.builtinVideoFxName) return fx
        }
        return null
    }
}
