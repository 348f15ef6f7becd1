package `in`.weldalix.vi_tok.model.apimodel.response

import serialization.JsonName

/**
 * Outcome fields only: code, message and status, with no data payload.
 */
data class ValidateMobileOtpResponse(
    @JsonName("code") val code: Int,
    @JsonName("message") val message: String,
    @JsonName("status") val status: String
)
