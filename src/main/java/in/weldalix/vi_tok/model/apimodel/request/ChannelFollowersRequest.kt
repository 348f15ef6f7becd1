/*
 * Gson request body asking for one page of a channel's followers, sent with the caller's user code
 * and locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class ChannelFollowersRequest(
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("page")
    val page: Int,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("search_keyword")
    val search_keyword: String?
)
