// Stand-in for the MoEngage inbox module (not served): hears the inbox's messages.
package com.moengage.inbox.core.listener

import com.moengage.inbox.core.model.InboxData

interface InboxListener {
    fun onNotificationsLoaded(inboxData: InboxData?)
}
