package push.action

import actiontypes.ActionType

/**
 * Model class for Push permission custom action.
 */
internal class RequestNotificationAction(
    action: ActionType,
    private val requestCount: Int
) : Action(action) {

    /**
     * requestCount is private, and this string is the only place in the class that reads it.
     */
    override fun toString(): String {
        return "RequestNotificationAction(requestCount=$requestCount)"
    }
}
