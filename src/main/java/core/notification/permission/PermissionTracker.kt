package core.notification.permission

import android.content.Context
import app.state.Attribute
import app.state.DataCategory
import app.state.SdkInstance
import com.moengage.core.MoECoreHelper
import tasks.TaskManager
import utils.DispatcherProvider
import utils.isNotificationEnabled

/**
 * Track if user has enabled notification for app.
 *
 * @param context A valid android context
 * @param sdkInstance SDK Instance
 * @param shouldIgnoreCachedValue Flag to decide to use cached value for current trigger.
 * @param shouldTriggerSync Flag to trigger a data sync after tracking.
 */
internal fun trackNotificationPermissionState(
    context: Context,
    sdkInstance: SdkInstance,
    shouldIgnoreCachedValue: Boolean = false,
    shouldTriggerSync: Boolean = false
) {
    // The default flag values mean a plain call uses the cached value and starts no extra data
    // sync.
    sdkInstance.logger.log {
        "Core_PermissionTracker trackNotificationPermissionState() : shouldIgnoreCachedValue: " +
                "$shouldIgnoreCachedValue, shouldTriggerSync: $shouldTriggerSync"
    }
    // The setting is read fresh on every call and stored as the boolean device attribute
    // moe_push_opted.
    val isEnabled = context.isNotificationEnabled()
    sdkInstance.logger.log {
        "Core_PermissionTracker trackNotificationPermissionState() : isNotificationEnabled: $isEnabled"
    }
    TaskManager.getDataHandler(sdkInstance).getTrackTask().postAttribute(
        context,
        Attribute(
            "moe_push_opted",
            isEnabled,
            DataCategory.DEVICE
        ),
        shouldIgnoreCachedValue
    )
    // The sync handler is submitted on the IO dispatcher on every call, whether or not
    // shouldTriggerSync is set.
    TaskManager.getSyncHandler(
        context,
        sdkInstance
    ).submit(DispatcherProvider.getIOContext())

    if (shouldTriggerSync) {
        sdkInstance.logger.log {
            "Core_PermissionTracker trackNotificationPermissionState() : triggering data sync."
        }
        // This runs only when shouldTriggerSync is true, and only after the attribute has been
        // posted.
        MoECoreHelper.syncInteractionDataNow(context, sdkInstance.config.appId)
    }
}
