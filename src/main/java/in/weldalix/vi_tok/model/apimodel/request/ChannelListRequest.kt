/*
 * Gson request body asking for one page of channels for a user code, sent with the caller's
 * locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class ChannelListRequest(
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("page")
    val page: Int,
    @SerializedName("userCode")
    val userCode: String
)
