/*
 * Feeds push payloads, tokens and region data from this push channel into the MoEngage SDK through
 * a lazily created singleton. The payload methods first drop anything the push filter does not
 * recognise as a MoEngage notification, then tag the bundle with its source before passing it on.
 * A click goes further: after routing, it needs a resolved SDK instance with the SDK enabled and a
 * launcher intent, then stamps the receive time and opens PushTracker with the payload as extras.
 * Tokens and region values go to the default instance unless an app id is given, and are dropped
 * when no instance exists.
 */
package mi.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.moengage.pushbase.activities.PushTracker
import com.moengage.pushbase.internal.l_2
import core.AnalyticsHelper
import core.SdkInstanceManager
import coreutils.CoreUtils
import coreutils.DeviceHelper
import coreutils.TimeUtils
import filter.PushFilter
import app.util.Logger
import app.state.SdkInstance
import provider.MiPushInstanceProvider
import app.push.PushRouter
import java.lang.reflect.Method

class MoEMiPushHelper private constructor() {
    private val tag = "MiPush_6.6.0_MoEMiPushHelper"

    fun isMiUi(): Boolean {
        // Any other manufacturer returns false without using reflection.
        if ("Xiaomi" != DeviceHelper.getManufacturer()) {
            return false
        }
        var miUiVersion: String? = null
        try {
            val classLoader = MoEMiPushHelper::class.java.classLoader ?: return false
            // The system properties class is hidden, so it is loaded and its get(String) called
            // reflectively. Any failure leaves the version null.
            @SuppressLint("PrivateApi")
            val clazz = classLoader.loadClass("android.os.SystemProperties")
            val systemPropertiesGetMethod: Method = clazz.getDeclaredMethod("get", String::class.java)
            miUiVersion = systemPropertiesGetMethod.invoke(
                clazz,
                "ro.miui.ui.version.code"
            ) as String
        } catch (t: Exception) {
            Logger.print(1) { tag + " getMiUiVersion() : MiUI version not found" }
        }
        // True only when the property held a non-empty value.
        return !(miUiVersion.isNullOrEmpty())
    }

    fun onNotificationClicked(context: Context, payload: Bundle) {
        try {
            if (!PushFilter.getInstance().isNotificationPayloadFromMoEngage(payload)) {
                Logger.print { tag + " onNotificationClicked() : Not a MoEngage Notification " }
                return
            }

            PushRouter.handlePush(payload)
            val instance = l_2.b.a().j(payload)
            if (instance == null) {
                Logger.print { tag + " onNotificationClicked() : Instance not initialised, cannot process further" }
                return
            }

            // A disabled SDK for this instance ends processing before anything is launched.
            if (!MiPushInstanceProvider.getRepositoryForInstance(context, instance).isSdkEnabled()) {
                instance.logger.log { tag + " onNotificationClicked() : SDK is disabled can't process further" }
                return
            }

            instance.logger.log { tag + " onNotificationClicked() : Processing notification click." }
            CoreUtils.logBundle(instance.logger, tag, payload)
            val intent = CoreUtils.getLauncherActivityIntent(context)
            if (intent == null) {
                instance.logger.log { tag + " onNotificationClicked() : launcher activity can't be null" }
                return
            }
            // Needed to start an activity from a context that may not be an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Stamped before the bundle is passed on and copied into the tracker intent, so both
            // see the receive time and source.
            payload.putLong("MOE_MSG_RECEIVED_TIME", TimeUtils.currentMillis())
            payload.putString("moe_push_source", "pushAmpPlus")
            l_2.b.a().x(context, payload)
            val trackerIntent = Intent(context, PushTracker::class.java)
            trackerIntent.action = "" + TimeUtils.currentMillis()
            trackerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            trackerIntent.putExtras(payload)
            context.startActivity(trackerIntent)
        } catch (t: Throwable) {
            Logger.print(1, t) { tag + " onNotificationClicked(): " }
        }
    }

    fun passPushPayload(context: Context, payload: Bundle) {
        try {
            if (!PushFilter.getInstance().isNotificationPayloadFromMoEngage(payload)) {
                return
            }

            payload.putString("moe_push_source", "pushAmpPlus")
            l_2.b.a().l(context, payload)
        } catch (t: Throwable) {
            Logger.print(1, t) { tag + " passPushPayload() : " }
        }
    }

    fun passPushToken(context: Context, pushToken: String) {
        // Without a default instance the token is logged and dropped.
        val instance = SdkInstanceManager.getDefaultInstance()
        if (instance == null) {
            Logger.print { tag + " passPushToken() : Instance not initialised, cannot process further" }
            return
        }

        sendPushToken(context, instance, pushToken)
    }

    fun trackPushRegion(context: Context, region: String, instanceId: String? = null) {
        val instance =
            (if (instanceId != null) {
                SdkInstanceManager.getInstanceForAppId(instanceId)
            } else {
                SdkInstanceManager.getDefaultInstance()
            }) ?: return

        AnalyticsHelper.trackDeviceAttribute(context, "mi_push_region", region, instance)
    }

    private fun sendPushToken(context: Context, instance: SdkInstance, pushToken: String) {
        MiPushInstanceProvider.getControllerForInstance(instance).processPushToken(context, pushToken)
    }

    companion object {
        private var instance: MoEMiPushHelper? = null

        fun getInstance(): MoEMiPushHelper {
            // Double-checked creation: the outer test skips locking once the instance exists, and
            // the inner test stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(MoEMiPushHelper::class.java) {
                    if (instance == null) {
                        instance = MoEMiPushHelper()
                    }
                }
            }
            return instance as MoEMiPushHelper
        }
    }
}
