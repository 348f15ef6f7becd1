/*
 * Request body pairing an emailed OTP with the user and email address it belongs to.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

/**
 * Every field has a default, so it can be built empty and filled later, and
 * isRequestForVerification is 1 unless set.
 */
data class VerifyEmailOtpRequest(
        var key: String = "",
        var userCode: String = "",
        var locale: LocaleBean? = LocaleBean(),
        var isRequestForVerification: Int = 1,
        var emailId: String= "",
        var otp : String = ""
)
