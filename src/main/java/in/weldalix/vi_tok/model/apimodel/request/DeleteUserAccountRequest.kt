package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

/**
 * Both fields are nullable vars, and neither carries a SerializedName.
 */
data class DeleteUserAccountRequest(
    var userCode: String?,
    var locale: LocaleBean?
)
