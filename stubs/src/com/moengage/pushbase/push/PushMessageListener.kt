// Stand-in for the MoEngage push module (not served): builds a plain notification from the payload and opens the app.
package com.moengage.pushbase.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.moengage.pushbase.model.NotificationPayload

open class PushMessageListener {

    /** A notification is shown for a payload that carries a title or a message. */
    open fun isNotificationRequired(context: Context, payload: Bundle): Boolean =
        NotificationPayload(payload).let { it.title != null || it.message != null }

    open fun onCreateNotification(context: Context, payload: NotificationPayload): NotificationCompat.Builder =
        NotificationCompat.Builder(context, payload.channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(payload.title)
            .setContentText(payload.message)
            .setAutoCancel(true)

    open fun onNotificationReceived(context: Context, payload: Bundle) {
    }

    open fun onNotificationCleared(context: Context, payload: Bundle) {
    }

    /** Opens the app's launch screen with the payload as extras. */
    open fun onHandleRedirection(activity: Activity, payload: Bundle) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.putExtras(payload)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
