/*
 * Request body pairing an OTP with the user and mobile number it belongs to.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

/**
 * Every field has a default, so it can be built empty and filled later, and
 * isRequestForVerification is 1 unless set.
 */
data class VerifyMobileOtpRequest(
        var key: String = "",
        var userCode: String = "",
        var locale: LocaleBean? = LocaleBean(),
        var isRequestForVerification: Int = 1,
        var mobileNo : String= "",
        var otp : String = ""
)
