/*
 * Gson request body carrying a user code, an integer status and the caller's locale; JSON keys
 * match the property names.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class ChannelPermissionRequest(
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("locale")
    val locale: LocaleBean
)
