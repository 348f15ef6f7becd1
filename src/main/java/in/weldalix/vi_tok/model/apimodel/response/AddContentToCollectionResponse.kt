package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * None of these fields has a default, so every value must be supplied.
 */
data class AddContentToCollectionResponse (
    @c_2("code")
    val code : Int,
    @c_2("message")
    val message : String,
    @c_2("status")
    val status : String
)
