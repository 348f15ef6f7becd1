/*
 * Holds the reply to a content upload: code, status, message and errorMessage.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class ContentUploadResponse(
    val code: Int,
    val errorMessage: String,
    val message: String,
    val status: String
)
