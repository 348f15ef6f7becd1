/*
 * Takes an app id from a push Bundle and, unless the skip rule matches it, looks up that app id's
 * config in SdkRegistry.
 */
package app.push

import android.os.Bundle
import app.rules.shouldSkipAppId
import com.moengage.core.MoECoreHelper

object PushRouter {
    @JvmStatic
    fun handlePush(pushPayload: Bundle) {
        // A payload that yields no app id ends the handling here.
        handleAppId(MoECoreHelper.getAppId(pushPayload) ?: return)
    }

    @JvmStatic
    fun handleAppId(appId: String) {
        if (!shouldSkipAppId(appId)) {
            SdkRegistry.getConfig(appId)
        }
    }
}
