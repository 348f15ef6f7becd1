// Stand-in for the MoEngage FCM module (not served): puts each push routed to it in the inbox; it draws no notification.
package com.moengage.firebase

import android.content.Context
import com.moengage.inbox.core.EventBus
import com.moengage.inbox.core.model.InboxContent
import com.moengage.inbox.core.model.InboxMessage
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong

class NotificationRouter private constructor() {

    private val nextId = AtomicLong(1)

    fun route(context: Context, data: Map<String, String>) {
        val payload = JSONObject(data)
        payload.put("MOE_MSG_RECEIVED_TIME", System.currentTimeMillis())
        val content = InboxContent(data["gcm_title"] ?: "", data["gcm_alert"] ?: "")
        EventBus.getInstance().add(InboxMessage(nextId.getAndIncrement(), content, payload))
    }

    companion object {
        private val router = NotificationRouter()

        fun getRouter(): NotificationRouter = router
    }
}
