package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Defaults of zero and empty strings allow construction with no arguments.
 */
data class AddRemoveTemplateFromFavoriteResponse(
    @c_2("code")
    val code : Int = 0,
    @c_2("message")
    val message : String = "",
    @c_2("status")
    val status : String = ""
)
