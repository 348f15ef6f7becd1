// Stand-in for the MoEngage inbox module (not served): the text a message shows.
package com.moengage.inbox.core.model

class InboxContent(val title: String, val text: String)
