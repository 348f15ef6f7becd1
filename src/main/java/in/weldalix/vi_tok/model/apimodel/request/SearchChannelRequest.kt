package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * All four fields are required, with no defaults, so every caller must supply them.
 */
data class SearchChannelRequest(
    @c_2("keyword") val keyword: String,
    @c_2("locale") val locale: LocaleBean,
    @c_2("page") val page: Int,
    @c_2("userCode") val userCode: String
    )
