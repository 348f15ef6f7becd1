/*
 * Holds, for the whole process, one SDK instance that is loaded from a context once and then
 * reused. It also keeps maps of local and remote configs keyed by app id.
 */
package app.push

import android.content.Context
import app.config.AppConfig
import app.config.RemoteConfig
import app.core.InstanceIdentity
import app.settings.DefaultConfig
import app.state.SdkInstance

object SdkRegistry {
    @Volatile
    private var sdkInstance: SdkInstance? = null
    private val appConfigs = mutableMapOf<String, AppConfig>()
    private val remoteConfigs = mutableMapOf<String, RemoteConfig>()
    val defaultConfig: DefaultConfig = DefaultConfig.create()
    var appId: String? = null

    fun getInstance(context: Context): SdkInstance {
        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second null check inside the lock stops two threads from both loading it.
        return sdkInstance ?: synchronized(SdkRegistry::class.java) {
            if (sdkInstance == null) sdkInstance = InstanceIdentity.loadInstance(context)
            sdkInstance!!
        }
    }

    // Lookup only; nothing is created for a missing app id
    fun getConfig(appId: String): AppConfig? {
        return appConfigs[appId]
    }

    fun getRemoteConfig(appId: String): RemoteConfig? {
        return remoteConfigs[appId]
    }
}
