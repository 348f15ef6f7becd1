package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * All three fields are required and non-null, and none has a default.
 */
data class ChannelDetailsRequest(
    @c_2("channelId")
    val channelId: String,
    @c_2("userCode")
    val userCode: String,
    @c_2("locale")
    val locale: LocaleBean
)
