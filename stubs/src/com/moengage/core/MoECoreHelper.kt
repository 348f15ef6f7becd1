// Stand-in for the MoEngage SDK (not served): records what it is given.
package com.moengage.core

import android.content.Context
import android.os.Bundle
import com.moengage.core.analytics.MoEAnalyticsHelper
import java.util.Collections

object MoECoreHelper {
    /** The key under which a push payload names the workspace (app id) it was sent from. */
    const val PUSH_APP_ID_KEY = "app_id"

    /** App ids for which an immediate data sync was asked, in order. */
    val syncRequests: MutableList<String> = Collections.synchronizedList(ArrayList())

    var logoutCount = 0
        private set

    /** Ends the user's session: the user attributes recorded so far are dropped. */
    fun logoutUser(context: Context) {
        MoEAnalyticsHelper.userAttributes.clear()
        logoutCount++
    }

    fun syncInteractionDataNow(context: Context, appId: String) {
        syncRequests.add(appId)
    }

    /** The app id a push payload came from, or null when it names none. */
    fun getAppId(pushPayload: Bundle): String? = pushPayload.getString(PUSH_APP_ID_KEY)
}
