/*
 * Asks for one page of template categories for a user and locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

data class TemplateCategoryRequest(
    val locale: LocaleBean,
    val userCode: String,
    val page: Int
)
