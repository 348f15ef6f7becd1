/*
 * Pairs an event name with optional JSON. toString renders it as 4-space-indented JSON through
 * TriggerJsonConverter and falls back to the default string when the conversion throws.
 */
package app.trigger

import app.util.Logger
import org.json.JSONObject

class TriggerCondition(
    val eventName: String,
    val json: JSONObject?
) {
    private val typeName = "TriggerCondition"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TriggerCondition) return false
        if (eventName != other.eventName) return false
        // JSONObject does not override equals, so this holds only when both conditions share the
        // same json instance or both have none.
        if (json != other.json) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        // A null json contributes 0, so conditions equal under equals give the same hash.
        result = (31 * result) + ( json?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return try {
            converters.TriggerJsonConverter.triggerConditionToJson(this).toString(4)
        } catch (e: Throwable) {
            Logger.print(1, e) { "$typeName toString(): Exception while converting TriggerCondition to String" }
            super.toString()
        }
    }
}
