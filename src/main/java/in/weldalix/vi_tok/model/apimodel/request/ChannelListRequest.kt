package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * Same fields as ChannelUsersListRequest except channelId, which this request does not carry.
 */
data class ChannelListRequest(
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("page")
    val page: Int,
    @c_2("userCode")
    val userCode: String
)
