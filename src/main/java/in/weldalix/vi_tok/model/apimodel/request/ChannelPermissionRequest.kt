package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * status is a plain Int; nothing here limits which values are accepted.
 */
data class ChannelPermissionRequest(
    @c_2("userCode")
    val userCode: String,
    @c_2("status")
    val status: Int,
    @c_2("locale")
    val locale: LocaleBean
)
