package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * search_keyword is the only nullable field here; every other value must be supplied.
 */
data class ChannelFollowersRequest(
    @c_2("channelId")
    val channelId: String,
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("page")
    val page: Int,
    @c_2("userCode")
    val userCode: String,
    @c_2("search_keyword")
    val search_keyword: String?
)
