/*
 * Extends the push library's message listener so the user's in-app notification setting can veto a
 * notification, and logs each lifecycle callback. Only isNotificationRequired changes the outcome.
 * Every other override passes straight through to the base class.
 */
package app.notify

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.util.Logger
import com.moengage.pushbase.push.PushMessageListener
import com.moengage.pushbase.model.NotificationPayload

class CustomPushListener : PushMessageListener() {

    companion object {
        private const val TAG = "CustomPushMessageListener"
    }

    /**
     * A notification is shown only if the base listener allows it and the stored
     * "notification_preference" is true. The preference is read only after the base check passes.
     * A missing key counts as true.
     */
    override fun isNotificationRequired(context: Context, payload: Bundle): Boolean {
        Logger.info(TAG, "isNotificationRequired")
        var shouldShow = super.isNotificationRequired(context, payload)
        if (shouldShow) {
            // Respect the user's in-app notification setting
            shouldShow = context.getSharedPreferences("wakau_app", Context.MODE_PRIVATE)
                .getBoolean("notification_preference", true)
        }
        return shouldShow
    }

    override fun onCreateNotification(
        context: Context,
        payload: NotificationPayload,
    ): NotificationCompat.Builder {
        Logger.info(TAG, "onCreateNotification")
        return super.onCreateNotification(context, payload)
    }

    override fun onNotificationCleared(context: Context, payload: Bundle) {
        super.onNotificationCleared(context, payload)
        Logger.info(TAG, "onNotificationCleared")
    }

    /**
     * Leaves redirection entirely to the base listener.
     */
    override fun onHandleRedirection(activity: Activity, payload: Bundle) {
        super.onHandleRedirection(activity, payload)
    }

    override fun onNotificationReceived(context: Context, payload: Bundle) {
        super.onNotificationReceived(context, payload)
        Logger.info(TAG, "onNotificationReceived")
    }


}
