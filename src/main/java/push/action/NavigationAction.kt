package push.action

import actiontypes.ActionType
import actiontypes.NavigationType

/**
 * Model class for navigation custom action performed by the user
 */
internal class NavigationAction(
    action: ActionType,
    @JvmField val navigationType: NavigationType, // Navigation type to be performed
    @JvmField val navigationUrl: String, // URL to be used for navigation
    @JvmField val keyValuePairs: Map<*, *>?
) : Action(action) {

    /**
     * The URL is quoted so that leading or trailing spaces stay visible. The base action type is
     * not printed.
     */
    override fun toString(): String {
        return "NavigationAction(navigationType=$navigationType, " +
            "navigationUrl='$navigationUrl', keyValuePairs=$keyValuePairs)"
    }
}
