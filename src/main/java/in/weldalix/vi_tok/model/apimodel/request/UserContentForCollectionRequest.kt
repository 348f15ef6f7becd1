/*
 * Request body for one page of a user's content, with keys taken from the property names.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

data class UserContentForCollectionRequest(
    val locale: LocaleBean,
    val page: Int,
    val userCode: String
)
