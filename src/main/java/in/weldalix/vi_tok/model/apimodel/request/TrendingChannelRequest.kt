package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Locale comes after fields with defaults, so calls using those defaults must name it.
 */
data class TrendingChannelRequest(
    @c_2("userCode") val userCode: String = "",
    @c_2("page") val page: Int = 0,
    @c_2("locale") val locale: LocaleBean,
)
