package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Locale is the only required argument; page starts at 0 and categoryId is empty.
 */
data class TemplateListRequest(
    @c_2("page") val page: Int = 0,
    @c_2("locale") val locale: LocaleBean,
    @c_2("userCode") val userCode: String = "",
    @c_2("categoryId") val categoryId : String = ""
)
