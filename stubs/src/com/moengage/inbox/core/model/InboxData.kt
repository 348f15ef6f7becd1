// Stand-in for the MoEngage inbox module (not served): the messages handed to an InboxListener, newest first.
package com.moengage.inbox.core.model

class InboxData(val messages: List<InboxMessage>)
