/*
 * Requests a page of trending channels for a user; locale must be passed, while userCode and page
 * default to empty and 0.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

data class TrendingChannelRequest(
    @SerializedName("userCode") val userCode: String = "",
    @SerializedName("page") val page: Int = 0,
    @SerializedName("locale") val locale: LocaleBean,
)
