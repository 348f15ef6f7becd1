// Stand-in for the MoEngage inbox module (not served): the number of inbox messages not yet read.
package com.moengage.inbox.core.model

class NotificationEvent(val unreadCount: Long)
