package beauty

import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext

/**
 * Adds the beauty capture effect to the streaming context and switches its parts on and off.
 * With an AR scene the beauty runs inside the built-in "AR Scene" effect, otherwise in the
 * built-in "Beauty" effect.
 */
class BeautyEngine(
    private val streamingContext: NvsStreamingContext,
    private val arScene: Boolean,
    var isBeautyEnabled: Boolean
) {
    private var beautyFx: NvsCaptureVideoFx? = null

    fun setArBeauty(): NvsCaptureVideoFx? {
        beautyFx = streamingContext.appendBuiltinCaptureVideoFx(if (arScene) "AR Scene" else "Beauty")
        beautyFx?.setBooleanVal("Beauty Effect", isBeautyEnabled)
        return beautyFx
    }

    fun setShapeEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal("Beauty Shape", enabled)
    }

    fun setMicroShapeEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal("Face Mesh Internal Enabled", enabled)
    }

    fun setAdjustEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal("Advanced Beauty Enable", enabled)
    }
}
