// Stand-in for the MoEngage push module (not served): a push payload as the notification is built from it.
package com.moengage.pushbase.model

import android.os.Bundle

class NotificationPayload(val payload: Bundle) {
    val title: String? get() = payload.getString("title")
    val message: String? get() = payload.getString("message")
    val channelId: String get() = payload.getString("channel_id") ?: DEFAULT_CHANNEL_ID

    companion object {
        const val DEFAULT_CHANNEL_ID = "general"
    }
}
