package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * No field has a default, so callers must always pass channelId with the keyword.
 */
data class SearchCollectionRequest(
    @c_2("keyword") val keyword: String,
    @c_2("channelId") val channelId: String,
    @c_2("locale") val locale: LocaleBean,
    @c_2("page") val page: Int,
    @c_2("userCode") val userCode: String

)
