/*
 * Gson-mapped reply to mobile OTP validation, carrying only a numeric code, a message and a
 * status.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class ValidateMobileOtpResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: String
)
