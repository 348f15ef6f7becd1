package ai

import android.content.Context
import com.meicam.effect.sdk.NvsEffectSdkContext
import com.meicam.sdk.NvsStreamingContext

/**
 * Creates the Meicam streaming and effect contexts with the given license, for screens that find
 * no context made yet.
 */
object SdkContextFactory {

    @JvmStatic
    fun createStreamingContext(context: Context, licenseFilePath: String): NvsStreamingContext? {
        // The same flags WkCameraSdkUtils.initStreamingContext uses.
        return NvsStreamingContext.init(context, licenseFilePath, 327681)
    }

    @JvmStatic
    fun createEffectSdkContext(context: Context, licenseFilePath: String): NvsEffectSdkContext? {
        return NvsEffectSdkContext.init(context, licenseFilePath, 0)
    }
}
