// Stand-in for the MoEngage inbox module (not served): keeps the pushes routed to it in memory, newest first.
package com.moengage.inbox.core

import android.content.Context
import com.moengage.inbox.core.listener.InboxListener
import com.moengage.inbox.core.model.InboxData
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.NotificationEvent

class EventBus private constructor() {

    private val messages = ArrayList<InboxMessage>()

    @Synchronized
    fun add(message: InboxMessage) {
        messages.add(0, message)
    }

    /** Hands the current unread count to the handler. */
    fun subscribe(context: Context, handler: (NotificationEvent?) -> Unit) {
        handler(getNotificationEvent(context))
    }

    /** Hands the listener a copy of the messages held. */
    fun register(context: Context, listener: InboxListener) {
        val copy = synchronized(this) { ArrayList(messages) }
        listener.onNotificationsLoaded(InboxData(copy))
    }

    /** Marks the held message with the clicked message's id as read. */
    @Synchronized
    fun post(context: Context, message: InboxMessage) {
        messages.firstOrNull { it.id == message.id }?.isRead = true
    }

    @Synchronized
    fun getNotificationEvent(context: Context): NotificationEvent =
        NotificationEvent(messages.count { !it.isRead }.toLong())

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
