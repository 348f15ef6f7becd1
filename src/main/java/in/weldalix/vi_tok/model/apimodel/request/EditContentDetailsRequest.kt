package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Only contentDetails has a snake_case c_2 key that differs from its property name.
 */
data class EditContentDetailsRequest(
    @c_2("content_details")
    val contentDetails: List<String>,

    @c_2("locale")
    val locale: LocaleBean,

    @c_2("userCode")
    val userCode: String
)
