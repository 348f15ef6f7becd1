/*
 * Request body that links a social account, given by type, id and name, to a user.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

/**
 * Only locale has a default, so every other field must be passed when constructing it.
 */
data class VerifySocialAccountRequest(
        var key: String,
        var locale: LocaleBean? = LocaleBean(),
        var accountType: Int,
        var accountId: String,
        var userCode: String,
        var accountName: String,
        var linkAccountForceFully: Int
)
