package push.action

import actiontypes.ActionType

/**
 * Model class for custom action performed by the user.
 */
internal class CustomAction(
    action: ActionType,
    @JvmField val keyValuePairs: Map<*, *>? // key value pairs associated with this action.
) : Action(action) {

    /**
     * The base action type is left out of this string. keyValuePairs prints as null when absent.
     */
    override fun toString(): String {
        return "CustomAction(keyValuePairs=$keyValuePairs)"
    }
}
