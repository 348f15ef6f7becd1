package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Every field is required; page is passed on as given, with no bounds check.
 */
data class ChannelCollectionListRequest(
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("page")
    val page: Int,
    @c_2("userCode")
    val userCode: String,
    @c_2("channelId")
    val channelId: String
)
