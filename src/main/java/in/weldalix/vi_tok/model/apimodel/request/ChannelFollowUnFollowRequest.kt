package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * One request type serves both follow and unfollow, with status telling them apart.
 */
data class ChannelFollowUnFollowRequest(
    @c_2("userCode")
    val userCode: String,
    @c_2("channelId")
    val channelId: String,
    @c_2("status")
    val status: Int,
    @c_2("locale")
    val locale: LocaleBean
)
