package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Carries no data field, so callers get only the code, message and status.
 */
data class CollectionDeleteResponse(
    @c_2("code")
    val code: Int,
    @c_2("message")
    val message: String,
    @c_2("status")
    val status: String
)
