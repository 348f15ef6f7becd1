package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * UserCode and isRead default to null, and locale has no default and is required.
 */
data class NotificationCountRequest(
    @c_2("userCode")
    var userCode: String? = null,

    @c_2("isRead")
    var isRead: Int? = null,

    @c_2("locale")
    var locale: LocaleBean
)
