package converters

import app.trigger.Trigger
import app.trigger.TriggerCondition
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON forms of triggers and their conditions, as their toString() prints them.
 */
object TriggerJsonConverter {

    /** {"primaryConditions": [...]}, each condition in its own JSON form. */
    fun triggerToJson(trigger: Trigger): JSONObject? {
        val conditions = JSONArray()
        for (condition in trigger.primaryConditions) {
            conditions.put(if (condition is TriggerCondition) triggerConditionToJson(condition) else condition)
        }
        return JSONObject().put("primaryConditions", conditions)
    }

    /** {"eventName": ..., "json": ...}; a null json is left out. */
    fun triggerConditionToJson(condition: TriggerCondition): JSONObject {
        return JSONObject().put("eventName", condition.eventName).putOpt("json", condition.json)
    }
}
