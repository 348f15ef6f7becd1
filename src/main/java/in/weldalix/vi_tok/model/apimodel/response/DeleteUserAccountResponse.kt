/*
 * Carries the reply to a delete-account request; code, message and status may each be null.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class DeleteUserAccountResponse(
    val code: Int?,
    val message: String?,
    val status: String?
)
