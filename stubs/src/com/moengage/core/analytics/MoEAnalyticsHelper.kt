// Stand-in for the MoEngage SDK (not served): records what it is given.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.model.AppStatus
import tracking.EventParams
import java.util.Collections
import java.util.Date

object MoEAnalyticsHelper {
    class TrackedEvent(val name: String, val attributes: Map<String, Any?>, val appId: String? = null)

    val events: MutableList<TrackedEvent> = Collections.synchronizedList(ArrayList())
    val userAttributes: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap())
    var appStatus: AppStatus? = null
        private set

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        // The real SDK sends each event on to its servers. This stub only keeps a copy of the
        // attributes as they stand at the call, so later addAttribute calls on the same Properties
        // leave the recorded event unchanged.
        events.add(TrackedEvent(eventName, LinkedHashMap(properties.attributes)))
    }

    /** The app's own event attributes (tracking.EventParams), recorded like Properties. */
    fun trackEvent(context: Context, eventName: String, eventParams: EventParams) {
        events.add(TrackedEvent(eventName, LinkedHashMap(eventParams.attributes)))
    }

    /** An event for one workspace (app id) of the SDK. */
    fun trackEvent(context: Context, eventName: String, eventParams: EventParams, appId: String) {
        events.add(TrackedEvent(eventName, LinkedHashMap(eventParams.attributes), appId))
    }

    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any?) {
        userAttributes[attributeName] = attributeValue
    }

    fun setAppStatus(context: Context, status: AppStatus) {
        appStatus = status
    }

    fun setUniqueId(context: Context, uniqueId: Any?) {
        userAttributes["USER_ATTRIBUTE_UNIQUE_ID"] = uniqueId
    }

    fun setEmailId(context: Context, value: String?) {
        userAttributes["USER_ATTRIBUTE_USER_EMAIL"] = value
    }

    fun setUserName(context: Context, value: String?) {
        userAttributes["USER_ATTRIBUTE_USER_NAME"] = value
    }

    fun setBirthDate(context: Context, birthDate: Date) {
        userAttributes["USER_ATTRIBUTE_USER_BDAY"] = birthDate
    }
}
