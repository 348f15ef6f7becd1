package push.action

import actiontypes.ActionType

/**
 * Abstract class to represent Action performed by the user.
 */
abstract class Action(@JvmField internal val actionType: ActionType /* Represents the Action type */) {

    /**
     * Lists only the action type. The subclasses override this to print their own fields.
     */
    override fun toString(): String {
        return "Action{" +
                "actionType=$actionType" +
                '}'
    }
}
