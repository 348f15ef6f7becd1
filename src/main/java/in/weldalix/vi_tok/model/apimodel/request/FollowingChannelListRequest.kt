package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Every field but locale defaults to null, so only locale must be passed at construction.
 */
data class FollowingChannelListRequest(
    @c_2("userCode")
    var userCode: String? = null,


    @c_2("followerUserCode")
    var followerUserCode: String? = null,

    @c_2("search_keyword")
    var searchKeyword: String? = null,

    @c_2("page")
    var page: Int? = null,

    @c_2("locale")
    var locale: LocaleBean
)
