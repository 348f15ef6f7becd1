package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Same shape as AddContentToCollectionResponse, and all three fields are required here too.
 */
data class AddRemoveCollectionFavouriteResponse (
    @c_2("code")
    val code : Int,
    @c_2("message")
    val message : String,
    @c_2("status")
    val status : String
)
