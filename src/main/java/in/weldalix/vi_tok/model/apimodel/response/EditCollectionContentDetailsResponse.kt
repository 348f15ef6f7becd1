/*
 * Holds the reply to an edit-collection request, with data as a list of strings next to code,
 * message and status.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class EditCollectionContentDetailsResponse(
    val code: Int,
    val data: List<String>,
    val message: String,
    val status: String
)
