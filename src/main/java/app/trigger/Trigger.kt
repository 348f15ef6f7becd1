/*
 * Holds a list of primary conditions. Equality and hash depend only on that list. toString renders
 * the trigger as 4-space-indented JSON through TriggerJsonConverter and falls back to the default
 * object string when the conversion returns null or throws.
 */
package app.trigger

import app.util.Logger

class Trigger(
    val primaryConditions: List<Any>
) {
    private val typeName = "Trigger"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Trigger) return false
        if (primaryConditions != other.primaryConditions) return false
        return true
    }

    override fun hashCode(): Int {
        return primaryConditions.hashCode()
    }

    override fun toString(): String {
        return try {
            converters.TriggerJsonConverter.triggerToJson(this)?.toString(4) ?: super.toString()
        } catch (e: Throwable) {
            Logger.print(1, e) { "$typeName toString(): Exception while converting Trigger to String" }
            super.toString()
        }
    }
}
