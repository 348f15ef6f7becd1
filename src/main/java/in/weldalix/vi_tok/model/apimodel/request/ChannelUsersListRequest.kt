package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * ChannelListRequest's fields plus channelId; page is passed through without any range check.
 */
data class ChannelUsersListRequest(
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("page")
    val page: Int,
    @c_2("userCode")
    val userCode: String,
    @c_2("channelId")
    val channelId: String
)
