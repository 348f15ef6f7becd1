/*
 * Request body for one page of a channel's collection list, with the caller's user code and
 * locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * The Int page field selects which page the list request is for.
 */
data class ChannelCollectionListRequest(
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("page")
    val page: Int,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("channelId")
    val channelId: String
)
