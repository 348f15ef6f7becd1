// Stand-in for the MoEngage inbox module (not served): one message kept in the inbox.
package com.moengage.inbox.core.model

import org.json.JSONObject

class InboxMessage(val id: Long, val content: InboxContent, val payload: JSONObject) {
    var isRead: Boolean = false
}
