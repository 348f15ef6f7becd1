/*
 * Holds a keyword search limited to one channel id, with page, locale and user code, which Gson
 * serializes under the annotated names.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

data class SearchCollectionRequest(
    @SerializedName("keyword") val keyword: String,
    @SerializedName("channelId") val channelId: String,
    @SerializedName("locale") val locale: LocaleBean,
    @SerializedName("page") val page: Int,
    @SerializedName("userCode") val userCode: String

)
