/*
 * Gson request body asking for one page of a channel's users, sent with the caller's user code and
 * locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class ChannelUsersListRequest(
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("page")
    val page: Int,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("channelId")
    val channelId: String
)
